/*
 * Assigns the given presenter by writing straight into the profile fragment's presenter field.
 */
package com.pelvirio.Solreto.mainActivity.users;

public final class PresenterBinder {
    public static void bindPresenter(UserProfileFragment userProfileFragment, UserView<UserProfileView> userProfileFragmentUserProfilePresenter) {
        userProfileFragment.presenter = userProfileFragmentUserProfilePresenter;
    }
}
