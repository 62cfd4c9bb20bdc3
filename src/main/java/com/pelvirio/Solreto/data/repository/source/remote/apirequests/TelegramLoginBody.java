/*
 * Holds a hash and a client id that Gson writes as "hash" and "client_id". The constructor is
 * private, so instances come only from Builder, whose setters may be called in any order before
 * build.
 */
package com.pelvirio.Solreto.data.repository.source.remote.apirequests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TelegramLoginBody{


	@SerializedName("hash")
	@Expose
	private String hash;

	@SerializedName("client_id")
	@Expose
	private String clientId;

	public static final class Builder{

		private String hash;
		private String clientId;

		public TelegramLoginBody build(){
			return new TelegramLoginBody(this);
		}

		public Builder clientId(String clientId){
			this.clientId = clientId;
			return this;
		}

		public Builder hash(String hash){
			this.hash = hash;
			return this;
		}
	}

	private TelegramLoginBody(Builder builder){
		this.hash = builder.hash;
		this.clientId = builder.clientId;
	}
}
