package com.pelvirio.Solreto.mainActivity.users;

/**
 * Handed to FollowerFragmentPagerAdapter's page loader together with the page it fills.
 */
public interface FollowerListener {
}
