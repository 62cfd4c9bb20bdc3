/*
 * Shows the terms text, fetched from the server's laws endpoint, in a TextView under the
 * fragment's own toolbar. onCreateView inflates the layout, makes its toolbar the host's action
 * bar, creates the ApiClient and starts getTerms, so each new view fetches again. getTerms shows
 * the host's progress indicator and sends a GET when the network is available. Success fills the
 * text; failure, no network or a thrown exception shows an error and registers a refresh listener
 * that calls getTerms again. Every host call casts getActivity() to MainActivity, so the fragment
 * only works inside that activity.
 */
package com.pelvirio.Solreto.mainActivity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import org.apache.http.Header;

public class TermsFragment extends Fragment
{
    private ApiClient client;
    private View convertView;
    TextView termsText;
    /**
     * Null until a response succeeds; it then holds the raw body decoded with the platform default
     * charset.
     */
    String terms = null;

    private void dismissProgressBar()
    {
        ((MainActivity)getActivity()).showContentProgress(false);
    }

    private void getTerms()
    {
        showProgress();
        try
        {
            showProgress();
            // Without a network no request is sent; the else branch hides progress and offers a
            // retry instead.
            if(AppUtils.isNetworkAvailable(getActivity()))
            {
                // The handler runs after the request finishes, possibly after the fragment has
                // left its activity, which is why the callbacks check isAdded.
                client.sendGet("laws",new RequestParams(),new AsyncHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // getActivity() would return null once the fragment is detached, so the
                        // error UI is only touched while it is added.
                        if(TermsFragment.this.isAdded())
                        {
                            ((MainActivity)TermsFragment.this.getActivity()).showLoadingError(TermsFragment.this.getString(R.string.serverPeroidError));
                            ((MainActivity)TermsFragment.this.getActivity()).setOnRefreshListener(new MainActivity.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    // A retry re-enters getTerms, which shows progress again and
                                    // sends a new request.
                                    getTerms();
                                }
                            });
                            error.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The view is checked here along with isAdded(), so the text is only set
                        // once onCreateView has inflated the layout and found termsText, and only
                        // while the fragment still has a host.
                        if(convertView != null && TermsFragment.this.isAdded())
                        {
                            dismissProgressBar();
                            terms = new String(responseBody);
                            termsText.setText(terms);
                        }
                    }
                });
            }
            else
            {
                dismissProgressBar();
                ((MainActivity)getActivity()).showLoadingError(getString(R.string.netatorkError));
                ((MainActivity)getActivity()).setOnRefreshListener(new MainActivity.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getTerms();
                    }
                });
            }
        }
        catch (Exception ex)
        {
            // Any exception from the network check or the request setup lands here; the
            // getActivity() test guards only the error UI.
            ex.printStackTrace();
            dismissProgressBar();
            if(getActivity() != null)
            {
                ((MainActivity)getActivity()).showLoadingError(getString(R.string.netatorkError));
                ((MainActivity)getActivity()).setOnRefreshListener(new MainActivity.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getTerms();
                    }
                });
            }
        }
    }

    private void showProgress()
    {
        ((MainActivity)getActivity()).showContentProgress(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater)
    {
        // Clearing drops items added by others, leaving one item with id 0, which
        // onOptionsItemSelected maps to toggling the sliding menu.
        menu.clear();
        menu.add(0,0,0,"نمایش منو")
                .setIcon(R.drawable.ic_menu)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view.
        convertView = inflater.inflate(R.layout.fragment_termtext,container,false);
        ((MainActivity)getActivity()).setSupportActionBar((Toolbar)convertView.findViewById(R.id.view_toolbar));
        ActionBar actionBar;
        (actionBar = ((MainActivity)getActivity()).getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(R.string.terms);
        // Created before getTerms because the request uses it; each new view gets a fresh client.
        client = new ApiClient(getActivity());
        // termsText must be assigned before the fetch starts, since onSuccess writes to it.
        termsText = (TextView)convertView.findViewById(R.id.textview_terms);
        getTerms();
        return convertView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 0:
                ((MainActivity)getActivity()).toggleSlidingMenu();
                return true;
            case android.R.id.home:
                // The up arrow is handled as a back press on the host activity.
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recorded on every resume, not only on first creation.
        AnalyticsManager.getSharedInstance().trackScreen(getActivity(),"TermsFragment");
    }
}
