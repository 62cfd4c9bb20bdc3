/*
 * Describes a mobile-number login payload for Gson: country code, mobile number, udid, device
 * model, client id and store, each under its @SerializedName key. Builder gathers the values
 * through chained setters, and build hands them to the private constructor, which copies each one.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apirequests;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserMobileLoginBody{


	@SerializedName("countryCode")
	@Expose
	private String countryCode;

	@SerializedName("mobileNumber")
	@Expose
	private String mobileNumber;

	@SerializedName("udid")
	@Expose
	private String udid;


	@SerializedName("dModel")
	@Expose
	@Nullable
	private String dModel;

	@SerializedName("client_id")
	@Expose
	private String clientId;

	@SerializedName("store")
	@Expose
	private String store;

	public static final class Builder{

		private String countryCode;
		private String mobileNumber;
		private String udid;
		private String dModel;
		private String clientId;
		private String store;

		/**
		 * Every field left unset on the builder becomes null in the built body.
		 */
		public UserMobileLoginBody build(){
			return new UserMobileLoginBody(this);
		}

		public Builder clientId(String clientId){
			this.clientId = clientId;
			return this;
		}

		public Builder countryCode(String countryCode){
			this.countryCode = countryCode;
			return this;
		}

		public Builder dModel(String dModel){
			this.dModel = dModel;
			return this;
		}
		public Builder mobileNumber(String mobileNumber){
			this.mobileNumber = mobileNumber;
			return this;
		}

		public Builder store(String store){
			this.store = store;
			return this;
		}

		public Builder udid(String udid){
			this.udid = udid;
			return this;
		}
	}

	private UserMobileLoginBody(Builder builder){
		this.countryCode = builder.countryCode;
		this.mobileNumber = builder.mobileNumber;
		this.udid = builder.udid;
		this.dModel = builder.dModel;
		this.clientId = builder.clientId;
		this.store = builder.store;
	}
}
