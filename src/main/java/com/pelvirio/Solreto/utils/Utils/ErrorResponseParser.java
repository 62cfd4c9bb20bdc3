/*
 * Turns a failed request's Throwable into an ApiErrorResponse by parsing the JSON error body of an
 * HttpException with Gson.
 */
package com.pelvirio.Solreto.utils.Utils;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.ApiErrorResponse;

public class ErrorResponseParser {

    public static ApiErrorResponse parseError(Throwable throwable){
        ApiErrorResponse errorResponse = new ApiErrorResponse();
        try {
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                String jsonString = httpException.response().errorBody().string();

                Gson errorGson = new Gson();
                ApiErrorResponse response = errorGson.fromJson(jsonString, ApiErrorResponse.class);
                errorResponse = response;
            }

        }catch (Exception ignore){}

        return errorResponse;
    }
}
