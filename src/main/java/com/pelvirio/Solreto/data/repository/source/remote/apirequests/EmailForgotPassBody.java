/*
 * Holds one email address that Gson writes under the JSON key "email". Instances come only from
 * Builder, since the constructor is private.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apirequests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailForgotPassBody{


	@SerializedName("email")
	@Expose
	String email;

	public static final class Builder{

		private String email;

		/**
		 * Returns a new body, and the builder can still be used afterwards.
		 */
		public EmailForgotPassBody build(){
			return new EmailForgotPassBody(this);
		}

		public Builder email(String email){
			this.email = email;
			return this;
		}
	}

	private EmailForgotPassBody(Builder builder){
		this.email = builder.email;
	}
}
