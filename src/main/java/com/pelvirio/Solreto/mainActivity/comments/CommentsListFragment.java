/*
 * Shows the comment thread for one entity (type, id and title set by the caller) and lets the user
 * page older comments, post a new one, and delete, edit or report a comment. The caller hands in
 * the first batch of comments, the entity and the total count before the view is built.
 * onCreateView wires a reversed RecyclerView whose adapter asks for more pages through
 * fetchComments. postComment and the popup menu send requests through the shared ApiClient. Async
 * callbacks check isAdded() or whether commentsAdapter is null, which onDestroyView clears, before
 * touching views, and count changes are published on CommentEventBus.
 */
package com.pelvirio.Solreto.mainActivity.comments;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvirio.Solreto.BaseFragment;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKComment;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsListFragment  extends BaseFragment implements View.OnClickListener,
									TextView.OnEditorActionListener
									, DeleteCommentDialogFragment.OnCommentDeletedListener, View.OnLongClickListener {
	/**
	 * Retaining the instance keeps comments, currentPage and commentsCount across configuration
	 * changes, so a rebuilt view can show the already loaded list without refetching.
	 */
	public CommentsListFragment ()
	{
		this.screenName = "CommentsList";
		setRetainInstance(true);
	}
	private String entityType;
	private String entityId;
	private String entityTitle;
	private EditText commentText;
	/**
	 * Guards against overlapping page requests; every exit path of fetchComments resets it to
	 * false.
	 */
	private boolean loadingMore=false;
	private InputMethodManager imm;
	private View submitProgressBar;
	private Button commentSendButton;
	private RecyclerView commentsRecyclerView;
	private CommentsRecyclerViewAdapter commentsAdapter;
	private LinearLayoutManager mLayoutManager;
	private ArrayList<NVKComment> comments=new ArrayList<>();
	/**
	 * Number of the last page already held in comments; fetchComments asks for the next one and
	 * bumps this only on a non-empty success.
	 */
	private int currentPage=1;
	private View noCommentsContainer;
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
	/**
	 * Running total published on CommentEventBus; it is raised after a post and lowered after a
	 * delete.
	 */
	private int commentsCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {			
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		MenuItem item;
		// The menu is cleared first so items from the previous screen's action bar do not stay
		// alongside this one.
		menu.clear();
		// Item id 0 is what onOptionsItemSelected maps to toggling the sliding menu.
		item=menu.add(0, 0, 0, "نمایش منو");
		item.setIcon(R.drawable.ic_action_navbar);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
	
		// Builds the toolbar, input box and list, restoring any comments already held; the API
		// client is created last, so paging and posting only work after this has run.
		convertView = inflater.inflate(R.layout.fragment_singlecomments, container,false);
		setupProgressLayout();
		Toolbar toolbar=(Toolbar)convertView.findViewById(R.id.main_toolbar);
		((MainActivity)getActivity()).setSupportActionBar(toolbar);
		ActionBar ab=((MainActivity)getActivity()).getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP |ActionBar.DISPLAY_SHOW_TITLE);
		ab.setTitle(R.string.comments_section_title);
		// entityTitle must be set through setEntity before the view is created, or the subtitle is
		// empty.
		ab.setSubtitle(entityTitle);
		imm=(InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		noCommentsContainer=convertView.findViewById(R.id.noCommentsContainer);
		submitProgressBar=convertView.findViewById(R.id.submit_progress_bar);
		commentText=(EditText)convertView.findViewById(R.id.comment_text);
		commentText.setOnEditorActionListener(this);
		commentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// Posting defers the check until the focus change has settled, so the keyboard
				// follows the field's final focus state rather than the one passed in.
				commentText.post(new Runnable() {
					
					@Override
					public void run() {
						if(commentText.hasFocus())
						{
							imm.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
						}
						else
							imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);	
					}
				});
			}
		});

		commentSendButton=(Button)convertView.findViewById(R.id.comment_send_button);
		commentSendButton.setOnClickListener(this);
		commentsRecyclerView=(RecyclerView)convertView.findViewById(R.id.comments_recyclerview);
		commentsRecyclerView.setHasFixedSize(true);
		commentsRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// With reverseLayout true, position 0 is drawn at the bottom, so index 0 of comments
		// (where new posts go) sits next to the input box and appended older pages appear above.
		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,true);
		mLayoutManager.setStackFromEnd(true);
		commentsRecyclerView.setLayoutManager(mLayoutManager);
		commentsAdapter=new CommentsRecyclerViewAdapter(commentsRecyclerView,true,new CommentsRecyclerViewAdapter.CommentViewHolder.OnItemClickListener() {
					
					@Override
					public void onItemClick(View v, int position) {

						UserProfileFragment profile=new UserProfileFragment();
						// Reads from comments by adapter position, which assumes the adapter shows
						// this list in the same order.
						profile.setUserId(comments.get(position).get_author().get_id());
						((MainActivity)getActivity()).switchFragment(profile);
						
					}
				},new CommentsRecyclerViewAdapter.CommentViewHolder.OnItemLongClickListener(){

					@Override
					public void onItemLongClick(View v, int position) {
						CommentsListFragment.this.showCommentPopupMenu(v, position);
					}

				});
		commentsRecyclerView.setAdapter(commentsAdapter);
		commentsRecyclerView.setClickable(true);
		commentsRecyclerView.setLongClickable(true);
		commentsAdapter.setOnLoadMoreListener(new CommentsRecyclerViewAdapter.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				Log.v("load more page", String.valueOf(currentPage));
				// The adapter may fire this repeatedly while scrolling; the flag lets only one
				// request run until it finishes.
				if(!loadingMore)
				{
					loadingMore=true;
					fetchComments();
				}
				
			}
		});
		// On a rebuilt view, for example after rotation, the retained list is shown again;
		// otherwise the empty-state container replaces the list.
		if(comments != null && comments.size() != 0)
		{
			commentsAdapter.updateData(comments);	
			commentsRecyclerView.scrollToPosition(0);	
		}
		else
		{
			commentsRecyclerView.setVisibility(View.GONE);
			noCommentsContainer.setVisibility(View.VISIBLE);
		}
		// Created after the listeners above, but before any load-more can run, since no page
		// request is sent until the user scrolls.
		client=new ApiClient(getActivity());
		return convertView;
		
	}
	    /**
	     * Requests page currentPage+1 and appends the results; with currentPage 1 it asks for
	     * page=2, and on a non-empty success currentPage becomes 2, so the next call asks for
	     * page=3.
	     */
	    private void fetchComments() {
	    try{
			if(AppUtils.isNetworkAvailable(getActivity()))
			{
				client.sendGet("comments/"+entityType+"/"+entityId+"?page="+(currentPage+1), new RequestParams(),
						new AsyncHttpResponseHandler(){

						
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								// Cleared before the isAdded check so a later scroll can retry
								// even if the fragment was detached meanwhile.
								loadingMore=false;
								if(isAdded()){
									showLoadingError(getString(R.string.error_happened));
									setOnRefreshListener(new BaseFragment.OnRefreshListener() {
					
										@Override
										public void onRefresh() {
											
										}
									});
									error.printStackTrace();
								}
							}
						
							@Override
		    				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								dismissProgressBar();

		    					loadingMore=false;
		    					// onDestroyView nulls the adapter, so a response arriving after
		    					// the view is gone stops here instead of updating dropped views.
		    					if(commentsAdapter==null)
		    						return;
		    					// Tells the adapter the pending load has finished so it can
		    					// trigger the next one.
		    					commentsAdapter.setLoaded();
								 if (responseBody!=null) {
									 try {
										JSONArray commentsJsonArray=new JSONArray(new String(responseBody));
										 // an empty page means there are no more comments to load
										 if (commentsJsonArray.length()==0) {
											 commentsAdapter.setLoadingEnabled(false);
											 return;
										 }
									 } catch (JSONException e) {
										 e.printStackTrace();
									 }
								
						 
								 Gson gson=new GsonBuilder().create();
								 NVKComment[] resultComments = gson.fromJson(new String(responseBody), NVKComment[].class);
								 // Older comments are appended at the end of the list, which the
								 // reversed layout draws at the top.
								 comments.addAll(new ArrayList<NVKComment>(Arrays.asList(resultComments)));
								 noCommentsContainer.setVisibility(View.GONE);
								 commentsRecyclerView.setVisibility(View.VISIBLE);
								 commentsAdapter.updateData(comments);
							
								 currentPage++;
								}else{
									// A missing body is treated like an empty page and stops
									// further paging.
									commentsAdapter.setLoadingEnabled(false);
								}
							   							    

							}
						
						});
							

			}
			else
			{
				// Every failure path resets the flag and restores the send button so the screen is
				// not left waiting.
				loadingMore=false;
				dismissProgressBar();
				showLoadingError(getString(R.string.network_problem));
				setOnRefreshListener(new BaseFragment.OnRefreshListener() {
										
				@Override
				public void onRefresh() {	
					
				}
			});
			}
    	}catch(Exception e)
    	{
    		loadingMore=false;
    		dismissProgressBar();
    		if(getActivity()!=null){
				showLoadingError(getString(R.string.network_problem));
				setOnRefreshListener(new BaseFragment.OnRefreshListener() {
					
					@Override
					public void onRefresh() {
						
					}
				});
    		}
    	}
	}
	    /**
	     * Restores the send button after a request, undoing showProgress by re-enabling it,
	     * putting back its fixed label and hiding the spinner.
	     */
	    private void dismissProgressBar() {
			commentSendButton.setEnabled(true);
			commentSendButton.setText("ثبت نظر");
			submitProgressBar.setVisibility(View.GONE);		
		}

	   /**
	    * Compares author id with the session's current user id; both the author and the current
	    * user must be non-null.
	    */
	   private boolean isCurrentUsersComment(NVKUser commentAuthor){
	       NVKCurrentUser currentUser=SessionData.getInstance().getCurrentUser();
	       return commentAuthor.get_id().equals(currentUser.get_id());
       }
		/**
		 * Builds a context menu whose items depend on authorship: the author gets delete (id 0)
		 * and edit (id 1), others only report (id 0), so the same id means different actions in
		 * the two branches.
		 */
		private void showCommentPopupMenu(final View v, final int position){
		   final PopupMenu popupMenu=new PopupMenu(getActivity(),v);
		   popupMenu.setGravity(Gravity.TOP|Gravity.LEFT);
		   Menu menu=popupMenu.getMenu();
            final NVKComment comment=commentsAdapter.getItem(position);
				if(isCurrentUsersComment(comment.get_author())) {

                    menu.add(1, 0, 0, R.string.delete_comment_confirmation_title);
                    menu.add(1, 1, 0, R.string.edit_comment);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Returning false leaves the popup open and skips the action when
                            // offline.
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.network_problem), Toast.LENGTH_LONG).show();
                                return false;
                            }
                            switch (item.getItemId()) {
                                case 0:
                                    DeleteCommentDialogFragment dialog = new DeleteCommentDialogFragment();
                                    dialog.setComment(comment);
                                    // Registering this fragment means a confirmed delete calls
                                    // onCommentDeleted, which lowers the published count.
                                    dialog.setCommentDeleteListener(CommentsListFragment.this);
                                    // The dialog gets the adapter and position so it can update
                                    // the row itself.
                                    dialog.setAdapterInfo(commentsAdapter, position);
                                    dialog.show(getChildFragmentManager(), "deleteComment");
                                    break;

                                case 1:
                                    EditCommentDialogFragment editDialog = new EditCommentDialogFragment();
                                    editDialog.setComment(comment);
                                    editDialog.setAdapterInfo(commentsAdapter, position);
                                    editDialog.show(getChildFragmentManager(), "editComment");
                                    break;
                            }
                            popupMenu.dismiss();
                            return true;
                        }
                    });
                }
                else {
                    menu.add(1, 0, 0, R.string.report_comment);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.network_problem), Toast.LENGTH_LONG).show();
                                return false;
                            }
                            switch (item.getItemId()) {
                                case 0:
                                    // Sends an empty-bodied POST to the comment's report endpoint;
                                    // the outcome is only shown as a toast.
                                    client.sendPost("comments/"+comment.get_id()+"/report", new RequestParams(), new AsyncHttpResponseHandler() {

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            if (isAdded()) {
                                                Toast.makeText(getActivity(), getString(R.string.error_happened), Toast.LENGTH_LONG).show();
                                                error.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            if (isAdded()) {
                                                Toast.makeText(getActivity(), "گزارش تخلف با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });

                                    break;
                            }
                            popupMenu.dismiss();
                            return true;
                        }
                    });
                }
			   popupMenu.show();
	   }
	@Override
	public void onDestroyView() {
			// Clearing the adapter is the signal async callbacks use to skip view updates; the
			// retained fragment outlives its view.
			commentsAdapter=null;
			super.onDestroyView();
	}
	@Override
	public void onClick(View v) {
	
		// This listener is only registered on the send button, so any click here means submit.
		postComment(commentText.getText().toString());
		
	}
	/**
	 * Disables the button while a post is in flight to block duplicate submissions, and blanks its
	 * label so the spinner shows in its place.
	 */
	private void showProgress()
	{
		commentSendButton.setEnabled(false);
		commentSendButton.setText("");
		submitProgressBar.setVisibility(View.VISIBLE);
	}
	/**
	 * Rejects only a zero-length string, then sends entityType, _entityId and text as a JSON body
	 * and inserts the returned comment at the top of the list on success.
	 */
	private void postComment(final String text) {
			if(text.isEmpty())
				{
					Toast.makeText(getActivity(), "متن پیام را وارد کنید",Toast.LENGTH_LONG).show();
					return;
				}

	try{
			// The progress state is shown before the network check, so the offline branch must
			// undo it with dismissProgressBar.
			showProgress();
			if(AppUtils.isNetworkAvailable(getActivity()))
			{

				JSONObject jsonCommentObject=new JSONObject();
				jsonCommentObject.put("entityType", entityType);
				jsonCommentObject.put("_entityId", entityId);
				jsonCommentObject.put("text", text);
				client.sendPostJson("comments",jsonCommentObject.toString(), new AsyncHttpResponseHandler(){


					@Override
					public void onFailure(
							int statusCode, Header[] headers, byte[] responseBody,			
							Throwable error) {
						if(isAdded()){
							
							dismissProgressBar();
							Toast.makeText(getActivity(), getString(R.string.error_happened), Toast.LENGTH_LONG).show();
							error.printStackTrace();
						}
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						Gson gson=new GsonBuilder().create();
						// The server's response is parsed as the saved comment, so the inserted
						// item carries server-assigned fields such as its id and author.
						NVKComment newComment = gson.fromJson(new String(responseBody), NVKComment.class);
						if(comments==null)
							comments=new ArrayList<>();
						// Index 0 is the bottom of the reversed list, so scrolling to 0 below
						// brings the new comment into view.
						comments.add(0, newComment);

						// View updates are skipped when the view is gone, but the list insert
						// above still happens, so a rebuilt view shows the new comment.
						if(commentsAdapter!=null){
							noCommentsContainer.setVisibility(View.GONE);
							commentsRecyclerView.setVisibility(View.VISIBLE);
							commentsAdapter.updateDataAdded(comments);
							commentsRecyclerView.scrollToPosition(0);
							dismissProgressBar();
							commentText.setText("");
						}
						// Pre-increment publishes the new total; a count of 5 sends 6.
						CommentEventBus.getInstance().publish(++commentsCount);
						LogUtils.logDebugNoop("solreto_", "posting comment successfully done");
						
					}
					
					});
				}
				else
				{
					dismissProgressBar();
					Toast.makeText(getActivity(), getString(R.string.network_problem), Toast.LENGTH_LONG).show();
				}

		}
		catch(Exception e)
		{
			dismissProgressBar();
			Toast.makeText(getActivity(), getString(R.string.error_happened), Toast.LENGTH_LONG).show();
		}
			
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	
		// Only the GO action submits; other editor actions are ignored.
		if(actionId==EditorInfo.IME_ACTION_GO)
		{
			postComment(commentText.getText().toString());
		}
		// Returning false lets the editor's default handling for the action still run.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			((MainActivity)getActivity()).toggleSlidingMenu();
			break;
		// The toolbar's up arrow is treated the same as the back button.
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	@Override
	public void onPause() {

		
		super.onPause();
	}
	/**
	 * Stores the caller's list itself, so later pages and new posts are added to that same list
	 * object.
	 */
	public void setComments(ArrayList<NVKComment> comments) {
		this.comments = comments;
	}
	/**
	 * Must be called before the fragment is shown; the type and id form the request URLs and the
	 * title becomes the toolbar subtitle.
	 */
	public void setEntity(String entityType, String entityId,String entityTitle){
		this.entityType=entityType;
		this.entityId=entityId;
		this.entityTitle=entityTitle;
	}
	/**
	 * Starting value for the total that posts and deletes adjust and publish.
	 */
	public void setCommentsCount(int commentsCount){
	this.commentsCount=commentsCount;
	
		}

	   @Override
	   public void onDetach() {
	      super.onDetach();
	   }


		@Override
		public void onCommentDeleted(String _id) {
			// Pre-decrement publishes the reduced total; a count of 6 sends 5.
			CommentEventBus.getInstance().publish(--commentsCount);
			
		}

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long click so no further long-click handling runs for it.
        return true;
    }
}
