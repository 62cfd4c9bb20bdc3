/*
 * Holds a country code and a phone number for Gson to serialize. The constructor is private, so
 * bodies are built only through Builder.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apirequests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserMobileUpdateBody{


	@SerializedName("countryCode")
	@Expose
	private String countryCode;

	/**
	 * The Java name is phoneNumber but the JSON key is "mobileNumber", so Builder.phoneNumber sets
	 * the value that is written as mobileNumber.
	 */
	@SerializedName("mobileNumber")
	@Expose
	private String phoneNumber;

	public static final class Builder{

		private String countryCode;
		private String phoneNumber;

		public UserMobileUpdateBody build(){
			return new UserMobileUpdateBody(this);
		}

		public Builder countryCode(String countryCode){
			this.countryCode = countryCode;
			return this;
		}

		public Builder phoneNumber(String phoneNumber){
			this.phoneNumber = phoneNumber;
			return this;
		}
	}

	private UserMobileUpdateBody(Builder builder){
		this.countryCode = builder.countryCode;
		this.phoneNumber = builder.phoneNumber;
	}
}
