/*
 * Holds a mobile number, country code and verification hash, set only through Builder; the
 * constructor copies the three values.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apirequests;

public class VerifyMobileUserBody{

	private String mobileNumber;
	private String countryCode;

	private String verificationHash;

	public static final class Builder{

		private String countryCode;
		private String mobileNumber;
		private String verificationHash;

		public VerifyMobileUserBody build(){
			return new VerifyMobileUserBody(this);
		}

		public Builder countryCode(String countryCode){
			this.countryCode = countryCode;
			return this;
		}

		public Builder mobileNumber(String mobileNumber){
			this.mobileNumber = mobileNumber;
			return this;
		}

		public Builder verificationHash(String verificationHash){
			this.verificationHash = verificationHash;
			return this;
		}
	}

	private VerifyMobileUserBody(Builder builder){
		this.mobileNumber = builder.mobileNumber;
		this.countryCode = builder.countryCode;
		this.verificationHash = builder.verificationHash;
	}
}
