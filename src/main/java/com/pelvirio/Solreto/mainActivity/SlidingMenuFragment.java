/*
 * Builds the slide-out navigation menu: it shows the current user's name, avatar and premium
 * status, and turns taps on its rows into MainActivity.switchFragment calls with an injected or
 * new fragment. The avatar opens a camera or gallery chooser, and the premium rows open package
 * dialogs. User data comes from the SessionData singleton, which also receives this fragment's
 * observers and the camera output Uri. updateContent re-reads the user at view creation, on each
 * resume and when a registered observer fires.
 */
package com.pelvirio.Solreto.mainActivity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsEvent;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragment;
import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragment;
import com.pelvirio.Solreto.mainActivity.callbacks.ScreenTag;
import com.pelvirio.Solreto.mainActivity.home.HomeFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.MyLocalMusicFragment;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragment;
import com.pelvirio.Solreto.mainActivity.premium.CurrentPremiumPackageDialogFragment;
import com.pelvirio.Solreto.mainActivity.premium.PremiumPackagesDialogFragment;
import com.pelvirio.Solreto.mainActivity.search.SearchFragment;
import com.pelvirio.Solreto.mainActivity.settings.SettingsFragment;
import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;
import com.pelvirio.Solreto.utils.PermissionHelper;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import javax.inject.Inject;

import dagger.android.support.DaggerFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import dagger.Lazy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SlidingMenuFragment extends DaggerFragment implements View.OnClickListener, ScreenTag {

	public static final String TAG = "SlidingMenuFragment";
	private ImageView userProfileBgImageView;
	private CircleImageView userProfilePicture;
	/**
	 * Latest user read from SessionData, refreshed in onCreateView and updateContent; when it is
	 * null the avatar and status views are left as inflated.
	 */
	private NVKCurrentUser user;
	private Button buySubscriptionButton;
	/**
	 * Injected directly, so the home fragment exists from injection on; the Lazy fields below
	 * create their fragment on the first get() and return that same instance on later clicks,
	 * while settings and user profile get a new fragment on each click.
	 */
	@Inject
	HomeFragment homeFragment;
	TextView userTextView;
	private View convertView;
	/**
	 * Request codes passed to the host activity's startActivityForResult, so the camera or gallery
	 * result is delivered to the activity, not to this fragment.
	 */
	public static int IMAGE_FROM_CAMERA = 150;
	public static int IMAGE_FROM_GALLERY = 151;
	/**
	 * Both are handed to SessionData; onResume replaces observer with a new instance on each
	 * resume.
	 */
	private Observer observer;
	private Observer secondaryObserver;
	@Inject
	Lazy<AlbumsListFragment> albumListFragment;
	@Inject
	Lazy<PlaylistsListFragment> playListFragment;
	@Inject
	Lazy<MyLocalMusicFragment> localMusicFragment;
	@Inject
	Lazy<SearchFragment> searchFragment;
	@Inject
	Lazy<MyArchiveFragment> archiveFragment;


	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them; this
	 * one only logs.
	 */
	public SlidingMenuFragment() {
		Log.i(TAG, "SlidingMenuFragment: ");
	}

	/**
	 * Shows a two-item chooser: the first item starts the camera path, the second the gallery
	 * path, and either does nothing when its permission helper returns false.
	 */
	private void selectImage() {
		final CharSequence[] items = {"دوربین", "گالری"};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("انتخاب عکس");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					if (PermissionHelper.requestCameraPermission(getActivity(), true)) {
						// Inserting empty ContentValues creates a new MediaStore image entry and
						// returns its Uri; the camera writes the full picture there through
						// EXTRA_OUTPUT.
						ContentValues values = new ContentValues();
						Uri sharedUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						// Kept in SessionData because the picture lands at this Uri rather than in
						// the result, so the Uri must outlive this dialog.
						SessionData.getInstance().setSharedUri(sharedUri);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, sharedUri);
						getActivity().startActivityForResult(intent, IMAGE_FROM_CAMERA);
					}

				}
				if (item == 1) {
					if (PermissionHelper.requestStoragePermission(getActivity(), true)) {
						Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						getActivity().startActivityForResult(intent, IMAGE_FROM_GALLERY);
					}
				}
			}
		});
		builder.show();
	}

	/**
	 * Does nothing when the fragment is detached or its host is not a MainActivity; otherwise the
	 * host's switchFragment shows the fragment.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.switchFragment(fragment);
		}
	}

	/**
	 * Routes each menu view id to its target; any id not listed reaches the default case and is
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sliding_fragment_archive_container:
				switchFragment(archiveFragment.get());
				break;

			case R.id.sliding_fragment_albums_container:
				switchFragment(albumListFragment.get());
				break;

			case R.id.sliding_fragment_settings_container:
				switchFragment(new SettingsFragment());
				break;

			case R.id.sliding_fragment_playlists_container:
				switchFragment(playListFragment.get());
				break;

			case R.id.sliding_fragment_mylocalmusic:
				switchFragment(localMusicFragment.get());
				break;

			case R.id.sliding_fragment_user_profile_image:
				selectImage();
				break;

			case R.id.sliding_fragment_user_profile_container:
				switchFragment(new UserProfileFragment());
				break;

			case R.id.sliding_fragment_home_container:
				switchFragment(homeFragment);
				break;

			case R.id.sliding_fragment_search_container:
				switchFragment(searchFragment.get());
				break;

			case R.id.sliding_menu_fragment_user_premium_container:
				// Premium users get their current package, with its cancel controls; non-premium
				// users get nothing from this container.
				if (SessionData.getInstance().getCurrentUser().isPremium()) {
					CurrentPremiumPackageDialogFragment fragment = new CurrentPremiumPackageDialogFragment();
					fragment.setShouldShowUnSubscribe(true);
					fragment.show(getActivity().getSupportFragmentManager(), "currentPremiumPackageDialog");
				}
				break;
			// Expects SessionData to hold a current user, since getCurrentUser() is dereferenced
			// directly. Non-premium users are tracked in analytics and offered the packages
			// dialog; premium users see their current package without the
			// setShouldShowUnSubscribe(true) call made from the premium container.
			case R.id.sliding_menu_fragment_buy_subscription_button:
				if (!SessionData.getInstance().getCurrentUser().isPremium()) {
					AnalyticsManager.getSharedInstance().track(AnalyticsEvent.premiumFromMenu());
					PremiumPackagesDialogFragment premiumPackagesDialogFragment = new PremiumPackagesDialogFragment();
					premiumPackagesDialogFragment.show(getActivity().getSupportFragmentManager(), "premiumPackagesDialog");
				} else {
					CurrentPremiumPackageDialogFragment currentPremiumPackageDialogFragment = new CurrentPremiumPackageDialogFragment();
					currentPremiumPackageDialogFragment.show(getActivity().getSupportFragmentManager(), "premiumPackagesDialog");
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Inflates the menu, loads the avatar, wires the rows to onClick and registers the observers;
	 * updateContent needs this to have run, since it reads convertView and the views found here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		convertView = inflater.inflate(R.layout.fragment_sliding_menu, container, false);
		// keep the menu content above the navigation bar
		convertView.findViewById(R.id.sliding_menu_fragment_container).setPadding(0, 0, 0, AppUtils.getNavigationBarHeight(getActivity()));

		userTextView = convertView.findViewById(R.id.sliding_fragment_user_profile_name);
		buySubscriptionButton = convertView.findViewById(R.id.sliding_menu_fragment_buy_subscription_button);
		buySubscriptionButton.setOnClickListener(this);
		user = SessionData.getInstance().getCurrentUser();

		userProfileBgImageView = convertView.findViewById(R.id.sliding_fragment_user_profile_bg);

		userProfilePicture = convertView.findViewById(R.id.sliding_fragment_user_profile_image);
		userProfilePicture.setOnClickListener(this);
		if (user != null) {
			String imageUrl;

			// Online, the ts query is the current time in whole seconds and is saved, e.g.
			// 1234567890123 ms gives ts=1234567890; offline, the saved ts is reused so the URL
			// matches the one loaded last time.
			if (AppUtils.isNetworkAvailable(getActivity())) {
				String currentTs = String.valueOf(System.currentTimeMillis() / 1000L);
				imageUrl = AppUtils.getImageUrl(getActivity().getApplicationContext(), "user", user.get_id(), "default") + "?ts=" + currentTs;
				PreferenceData.setPrefUserImageTs(getActivity(), currentTs);
			} else {
				String prev_ts = PreferenceData.getPrefUserImageTs(getActivity());
				imageUrl = AppUtils.getImageUrl(getActivity().getApplicationContext(), "user", user.get_id(), "default") + "?ts=" + prev_ts;
			}

			// Only users with an avatar trigger a network load; the rest get the placeholder at
			// once.
			if (user.hasAvatar()) {
				Glide.with(getActivity()).asBitmap().load(imageUrl).dontAnimate()
						.priority(Priority.IMMEDIATE)
						.placeholder(R.drawable.user_img_placeholder)
						.error(R.drawable.user_img_placeholder)
						.into(bitmapLoadingTarget);

			} else {
				userProfilePicture.setImageResource(R.drawable.user_img_placeholder);
			}
		}

		// Only this container is null-checked; the rows wired below are dereferenced directly and
		// must exist in the layout.
		View profileContainer = convertView.findViewById(R.id.sliding_fragment_user_profile_container);
		if (profileContainer != null)
			profileContainer.setOnClickListener(this);

		convertView.findViewById(R.id.sliding_fragment_home_container).setOnClickListener(this);
		convertView.findViewById(R.id.sliding_fragment_albums_container).setOnClickListener(this);
		convertView.findViewById(R.id.sliding_fragment_playlists_container).setOnClickListener(this);
		convertView.findViewById(R.id.sliding_fragment_mylocalmusic).setOnClickListener(this);
		convertView.findViewById(R.id.sliding_fragment_archive_container).setOnClickListener(this);
		convertView.findViewById(R.id.sliding_fragment_search_container).setOnClickListener(this);
		convertView.findViewById(R.id.sliding_fragment_settings_container).setOnClickListener(this);
		convertView.findViewById(R.id.sliding_menu_fragment_user_premium_container).setOnClickListener(this);

		// Registered as the sync observer; each onNext refreshes the menu, while errors and
		// completion are ignored.
		secondaryObserver = new Observer() {

			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(Object o) {
				updateContent();
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {
			}
		};

		// Registered as the request observer with the same onNext refresh; onResume, which follows
		// onCreateView, swaps it for a version that refreshes on completion instead.
		observer = new Observer() {

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(Object o) {
				updateContent();
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {

			}
		};
		SessionData.getInstance().setRequestDisposable(observer);
		SessionData.getInstance().setSyncDisposable(secondaryObserver);
		// Shows the current state at once instead of waiting for an observer; the host is then
		// cast to MainActivity without a type check, so this fragment must be hosted there.
		updateContent();
		((MainActivity) getActivity()).registerOnUserImageCroppedListener(this);

		return convertView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Refreshes on every resume, then registers a fresh request observer whose only action is
	 * updateContent on onComplete, so request onNext events no longer refresh the menu.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateContent();
		observer = new Observer() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(Object o) {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {
				updateContent();
			}
		};
		SessionData.getInstance().setRequestDisposable(observer);
	}

	/**
	 * Does nothing until the fragment is added or while the user is null; otherwise the premium
	 * flag picks one of the two layouts below and the display name is set in both.
	 */
	public void updateContent() {
		if (isAdded()) {
			// update user content
			TextView daysLeftTextView = convertView.findViewById(R.id.sliding_fragment_days_left);
			TextView accountTypeTextView = convertView.findViewById(R.id.sliding_fragment_account_type);

			user = SessionData.getInstance().getCurrentUser();
			if (user != null) {
				// Non-premium: status labels hidden, buy button shown, avatar border removed and
				// the plain background used.
				if (!user.isPremium()) {
					daysLeftTextView.setVisibility(View.GONE);
					accountTypeTextView.setVisibility(View.GONE);
					buySubscriptionButton.setVisibility(View.VISIBLE);
					userProfilePicture.setBorderWidth(0);
					userProfileBgImageView.setImageResource(R.drawable.sliding_profileback);
				} else {
					buySubscriptionButton.setVisibility(View.GONE);
					userProfilePicture.setBorderWidth((int) getResources().getDimension(R.dimen.small_1_px));
					userProfilePicture.setBorderColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
					userProfileBgImageView.setImageResource(R.drawable.sliding_profile_back_premium);

					accountTypeTextView.setVisibility(View.VISIBLE);
					accountTypeTextView.setText(user.getCurrentPremiumPackage().getTitle());

					daysLeftTextView.setVisibility(View.VISIBLE);
					long daysFromNow = AppUtils.daysFromNow(user.getCurrentPremiumPackage().getPackageExpireDate());

					// Without auto-charge the label counts down: daysFromNow 3 gives the day
					// format with 3; 0 days with hoursFromNow 5 gives the hour format with 5; 0
					// days and 0 hours, or a negative day count, gives the fixed under-an-hour
					// text. With auto-charge a fixed text is shown whatever the date.
					if (!user.getCurrentPremiumPackage().isAutoCharge()) {
						if (daysFromNow >= 1) {
							daysLeftTextView.setText(String.format("%s روز مانده", daysFromNow));
						} else if (daysFromNow == 0 && AppUtils.hoursFromNow(user.getCurrentPremiumPackage().getPackageExpireDate()) > 0) {
							daysLeftTextView.setText(String.format("%s ساعت مانده", AppUtils.hoursFromNow(user.getCurrentPremiumPackage().getPackageExpireDate())));
						} else {
							daysLeftTextView.setText(" کمتر از یک ساعت ");
						}
					} else {
						daysLeftTextView.setText("شما حامی هنرمندان هستید");
					}
					if (daysFromNow < 8 && user.getCurrentPremiumPackage().isAutoCharge() && !user.getPremiumPackageType().equals("purchase-dorsa")) {
						if (!user.getCurrentPremiumPackage().isAutoCharge()) {
							buySubscriptionButton.setVisibility(View.VISIBLE);
							buySubscriptionButton.setText(getString(R.string.sliding_menu_fragment_buy_subscription_button));
						}
					}
				}

				userTextView.setText(user.getDisplayName());
				// For premium users the buy button always ends hidden, whatever the branches above
				// set.
				if (user.isPremium())
					buySubscriptionButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Glide target that only applies a finished bitmap to the avatar view; start, failure and
	 * clearing are ignored, so on failure the view keeps its previous image and the request's
	 * placeholder and error drawables are not shown.
	 */
	private Target<Bitmap> bitmapLoadingTarget = new Target<Bitmap>() {
		@Override
		public void onLoadStarted(@Nullable Drawable drawable) {

		}

		@Override
		public void onLoadFailed(@Nullable Drawable drawable) {

		}

		@Override
		public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
			userProfilePicture.setImageBitmap(resource);
		}

		@Override
		public void onLoadCleared(@Nullable Drawable drawable) {

		}

		// Reports SIZE_ORIGINAL so Glide decodes the image at its source size instead of waiting
		// for a view measurement.
		@Override
		public void getSize(@NonNull SizeReadyCallback cb) {
			cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
		}

		@Override
		public void removeCallback(@NonNull SizeReadyCallback cb) {

		}

		@Override
		public void setRequest(@Nullable Request request) {

		}

		@Nullable
		@Override
		public Request getRequest() {
			return null;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onStop() {

		}

		@Override
		public void onDestroy() {

		}
	};

	public void onImageCropped(Uri uri) {

	}

	/**
	 * Reloads the avatar with a ts from the current second, so the URL differs from any load made
	 * in an earlier second; unlike onCreateView it skips the network check, and it saves the new
	 * ts only when the user has an avatar.
	 */
	public void updateUserImage() {
		if (SessionData.getInstance().getCurrentUser() != null) {
			String currentTs = String.valueOf(System.currentTimeMillis() / 1000L);
			String imageUrl = AppUtils.getImageUrl(getActivity().getApplicationContext(), "user", SessionData.getInstance().getCurrentUser().get_id(), "default") + "?ts=" + currentTs;

			// check if user has any image, or it's a default one
			if (SessionData.getInstance().getCurrentUser().hasAvatar()) {
				PreferenceData.setPrefUserImageTs(getActivity(), currentTs);
				Glide.with(getActivity()).asBitmap().load(imageUrl).dontAnimate()
						.priority(Priority.IMMEDIATE)
						.placeholder(R.drawable.user_img_placeholder)
						.error(R.drawable.user_img_placeholder)
						.into(bitmapLoadingTarget);
			} else {
				userProfilePicture.setImageResource(R.drawable.user_img_placeholder);
			}
		}
	}

}
