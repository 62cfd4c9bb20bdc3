/*
 * Collects profile fields (email, display name, mobile, gender and birth date) as strings for
 * Gson, set through chained Builder setters. Because the constructor is private, build is the only
 * way other classes can make one.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apirequests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileBody{


	@SerializedName("email")
	@Expose
	private String email;

	@SerializedName("displayName")
	@Expose
	private String displayName;

	@SerializedName("mobile")
	@Expose
	private String mobile;

	@SerializedName("gender")
	@Expose
	private String gender;

	/**
	 * Written under the key "jBirthDate" rather than the field name. The string passes through
	 * unchanged, so its format is whatever the caller supplies.
	 */
	@SerializedName("jBirthDate")
	@Expose
	private String birthDate;

	public static final class Builder{

		private String email;
		private String displayName;
		private String mobile;
		private String gender;
		private String birthDate;

		public Builder birthDate(String birthDate){
			this.birthDate = birthDate;
			return this;
		}

		public UserProfileBody build(){
			return new UserProfileBody(this);
		}

		public Builder displayName(String displayName){
			this.displayName = displayName;
			return this;
		}

		public Builder email(String email){
			this.email = email;
			return this;
		}

		public Builder gender(String gender){
			this.gender = gender;
			return this;
		}

		public Builder mobile(String mobile){
			this.mobile = mobile;
			return this;
		}
	}

	private UserProfileBody(Builder builder){
		this.email = builder.email;
		this.displayName = builder.displayName;
		this.mobile = builder.mobile;
		this.gender = builder.gender;
		this.birthDate = builder.birthDate;
	}
}
