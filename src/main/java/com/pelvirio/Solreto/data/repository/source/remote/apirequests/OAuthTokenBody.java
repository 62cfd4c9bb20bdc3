/*
 * Carries the fields of a token request (grant type, refresh token, client id and secret,
 * username, password, os and udid) as a Gson-serialized object. @SerializedName gives snake_case
 * JSON keys where the Java names are camelCase. Callers fill only the fields they need through
 * Builder's chained setters, in any order. build then hands the builder to the private
 * constructor, which copies all eight values at once.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apirequests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OAuthTokenBody{


	@SerializedName("grant_type")
	@Expose
	private String grantType;

	@SerializedName("refresh_token")
	@Expose
	private String refreshToken;

	@SerializedName("client_id")
	@Expose
	private String clientId;

	@SerializedName("client_secret")
	@Expose
	private String clientSecret;

	@SerializedName("username")
	@Expose
	private String username;

	@SerializedName("password")
	@Expose
	private String password;

	@SerializedName("os")
	@Expose
	private String os;

	@SerializedName("udid")
	@Expose
	private String udid;

	public static final class Builder{

		private String grantType;
		private String refreshToken;
		private String clientId;
		private String clientSecret;
		private String username;
		private String password;
		private String os;
		private String udid;

		/**
		 * Copies the builder's current values into a new object, so later setter calls on the same
		 * builder leave bodies already built unchanged. Fields never set stay null.
		 */
		public OAuthTokenBody build(){
			return new OAuthTokenBody(this);
		}

		public Builder clientId(String clientId){
			this.clientId = clientId;
			return this;
		}

		public Builder clientSecret(String clientSecret){
			this.clientSecret = clientSecret;
			return this;
		}

		public Builder grantType(String grantType){
			this.grantType = grantType;
			return this;
		}

		public Builder os(String os){
			this.os = os;
			return this;
		}

		public Builder password(String password){
			this.password = password;
			return this;
		}

		public Builder refreshToken(String refreshToken){
			this.refreshToken = refreshToken;
			return this;
		}

		public Builder udid(String udid){
			this.udid = udid;
			return this;
		}

		public Builder username(String username){
			this.username = username;
			return this;
		}
	}

	private OAuthTokenBody(Builder builder){
		this.grantType = builder.grantType;
		this.refreshToken = builder.refreshToken;
		this.clientId = builder.clientId;
		this.clientSecret = builder.clientSecret;
		this.username = builder.username;
		this.password = builder.password;
		this.os = builder.os;
		this.udid = builder.udid;
	}
}
