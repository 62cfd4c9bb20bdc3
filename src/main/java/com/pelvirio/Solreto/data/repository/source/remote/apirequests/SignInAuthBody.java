/*
 * Bundles a phone-based sign-in payload for Gson: country code, mobile number and verification
 * hash, plus os, client id and secret, grant type, token type and store. Keys mix camelCase
 * (countryCode, mobileNumber) with snake_case (client_id, grant_type, client_secret, token_type),
 * so the JSON names come from @SerializedName rather than the Java names. Builder collects the
 * nine values through chained setters, and build passes them to the private constructor in one
 * step.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apirequests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignInAuthBody{


	@SerializedName("countryCode")
	@Expose
	private String countryCode;

	@SerializedName("mobileNumber")
	@Expose
	private String mobileNumber;

	@SerializedName("verificationHash")
	@Expose
	private String verificationHash;

	@SerializedName("os")
	@Expose
	private String os;

	@SerializedName("client_id")
	@Expose
	private String clientId;

	@SerializedName("grant_type")
	@Expose
	private String grantType;

	@SerializedName("client_secret")
	@Expose
	private String clientSecret;

	@SerializedName("token_type")
	@Expose
	private String tokenType;

	@SerializedName("store")
	@Expose
	private String store;

	public static final class Builder{

		private String countryCode;
		private String mobileNumber;
		private String verificationHash;
		private String os;
		private String clientId;
		private String grantType;
		private String clientSecret;
		private String tokenType;
		private String store;

		/**
		 * Each call yields a fresh body from the builder's current state. A field that was never
		 * set is null and, under Gson's default settings, is left out of the JSON.
		 */
		public SignInAuthBody build(){
			return new SignInAuthBody(this);
		}

		public Builder clientId(String clientId){
			this.clientId = clientId;
			return this;
		}

		public Builder clientSecret(String clientSecret){
			this.clientSecret = clientSecret;
			return this;
		}

		public Builder countryCode(String countryCode){
			this.countryCode = countryCode;
			return this;
		}

		public Builder grantType(String grantType){
			this.grantType = grantType;
			return this;
		}

		public Builder mobileNumber(String mobileNumber){
			this.mobileNumber = mobileNumber;
			return this;
		}

		public Builder os(String os){
			this.os = os;
			return this;
		}

		public Builder store(String store){
			this.store = store;
			return this;
		}

		public Builder tokenType(String tokenType){
			this.tokenType = tokenType;
			return this;
		}

		public Builder verificationHash(String verificationHash){
			this.verificationHash = verificationHash;
			return this;
		}
	}

	/**
	 * Copies all nine builder fields one by one; a field added to the class also needs a line
	 * here, or it stays null.
	 */
	private SignInAuthBody(Builder builder){
		this.countryCode = builder.countryCode;
		this.mobileNumber = builder.mobileNumber;
		this.verificationHash = builder.verificationHash;
		this.os = builder.os;
		this.clientId = builder.clientId;
		this.grantType = builder.grantType;
		this.clientSecret = builder.clientSecret;
		this.tokenType = builder.tokenType;
		this.store = builder.store;
	}
}
