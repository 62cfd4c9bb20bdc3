/*
 * Gson-mapped user record with id, username, email and ip_address keys; it has no constructor or
 * setters.
 */
package ir.tapsell.plus.d0.d.user;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("id")
    private String id;
    @SerializedName("username")
    private String username;
    @SerializedName("email")
    private String email;
    @SerializedName("ip_address")
    private String ipAddress;
}
