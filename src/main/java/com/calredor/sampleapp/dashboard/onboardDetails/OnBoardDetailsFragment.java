/*
 * Dashboard screen that embeds the pairing-options and self-endpoint fragments as children, shows
 * the user's profile picture, and drives reset and logout. Tapping the picture opens a
 * ProfilePictureMenuCommand whose profile and logout choices call back into this fragment. Tapping
 * reset opens a ResetUiCommand. The fragment is the listener for both UI commands and both
 * presenters, so control runs click, then UI command, then startResettingApp or startLogOut, then
 * presenter, then the matching done or failed callback. Both success paths end the same way: hide
 * the bottom sheet, delete every stored ACL endpoint, and move to LoginActivity.
 */
package com.calredor.sampleapp.dashboard.onboardDetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo;
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder;
import com.calredor.sampleapp.dashboard.logout.LogoutPresenter;
import com.calredor.sampleapp.dashboard.logout.LogoutPresenterListener;
import com.calredor.sampleapp.dashboard.logout.LogoutUiCommand;
import com.calredor.sampleapp.dashboard.logout.LogoutUiCommandListener;
import com.calredor.sampleapp.dashboard.profile.ProfileActivity;
import com.calredor.sampleapp.dashboard.reset.ResetPresenter;
import com.calredor.sampleapp.dashboard.reset.ResetPresenterListener;
import com.calredor.sampleapp.dashboard.reset.ResetUiCommand;
import com.calredor.sampleapp.dashboard.reset.ResetUiCommandListener;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.databinding.FragmentOnboardLayoutBinding;
import com.calredor.sampleapp.onboard.details.SelfEndPointDetailsFragment;
import com.calredor.sampleapp.onboard.login.LoginActivity;
import com.calredor.sampleapp.pairing.PairingOptionsFragment;
import com.calredor.sampleapp.utils.GoogleSignIn;
import com.bumptech.glide.Glide;

import java.util.Locale;

public class OnBoardDetailsFragment extends Fragment implements ResetPresenterListener,
        ResetUiCommandListener, ProfilePictureMenuCommandListener, LogoutUiCommandListener, LogoutPresenterListener {

    /**
     * Command and presenter objects are created on first use and then reused for later clicks;
     * resetUiCommand starts null explicitly, the others by default.
     */
    private ProfilePictureMenuCommand profilePictureMenuCommand;
    private ResetUiCommand resetUiCommand = null;
    private LogoutUiCommand logoutUiCommand;
    private LogoutPresenter logoutPresenter;

    public static Fragment newInstance() {
        return new OnBoardDetailsFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding is inflated with attachToRoot false; its root is returned so the fragment
        // framework attaches it to container itself.
        FragmentOnboardLayoutBinding fragmentOnboardLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboard_layout, container, false);
        // commit() schedules each child transaction to run later, after this view is returned and
        // its holder views exist in the fragment's layout.
        showPairingOptions();
        showSelfEndPointInfo();
        handleProfilePicture(fragmentOnboardLayoutBinding.ivUserImage, fragmentOnboardLayoutBinding.profilePictureHolder);
        handleReset(fragmentOnboardLayoutBinding.tvReset);
        return fragmentOnboardLayoutBinding.getRoot();
    }

    private void showPairingOptions() {
        // replace() clears whatever fragment already sits in the holder, so recreating the view
        // does not stack a second child there.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.pairingOptionsHolder, PairingOptionsFragment.getInstance())
                .commit();
    }

    private void showSelfEndPointInfo() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.selfEndPointInfoHolder, SelfEndPointDetailsFragment.getInstance())
                .commit();
    }

    private void handleProfilePicture(ImageView ivProfilePicture, FrameLayout profilePictureHolder) {
        setProfilePicture(ivProfilePicture);
        // The menu command is built on the first tap and reused; each tap shows the menu anchored
        // to the tapped holder view.
        profilePictureHolder.setOnClickListener(v -> {
            if (profilePictureMenuCommand == null) {
                profilePictureMenuCommand = new ProfilePictureMenuCommand(this);
            }
            profilePictureMenuCommand.showMenu(v);
        });
    }

    private void setProfilePicture(ImageView ivProfilePicture) {
        // Glide is bound to this fragment's lifecycle; TextUtils.isEmpty is true for both null and
        // empty, so either case falls back to the bundled default drawable.
        String url = UserDataManager.getUserProfilePicture();
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this)
                    .load(Uri.parse(url))
                    .into(ivProfilePicture);
        } else {
            Glide.with(this)
                    .load(R.drawable.ic_default_profile_picture)
                    .into(ivProfilePicture);
        }
    }

    private void handleReset(View tvReset) {
        tvReset.setOnClickListener(view -> showResetOption());
    }

    private void showResetOption() {
        // Built once with this fragment as its listener, then reused; it shows its option in this
        // fragment's child fragment manager.
        if (resetUiCommand == null) {
            resetUiCommand = new ResetUiCommand(this);
        }
        resetUiCommand.showResetOption(getChildFragmentManager());
    }

    @Override
    public void onResetDone() {
        // The sheet is hidden first, then every stored ACL endpoint is deleted before the login
        // screen is opened.
        resetUiCommand.hideBottomSheet();
        AclEndpointRepo.Companion.get().deleteAll();
        openLoginActivity();
    }

    @Override
    public void onResetFailed() {
        resetUiCommand.hideBottomSheet();
        // The callback can arrive after the fragment is detached; getString and getFragmentManager
        // need it attached, so the message is skipped then, though the sheet is still hidden.
        if (!isAdded()) return;
        // The unableToReset resource is a format pattern filled with the current endpoint name
        // using the default locale.
        String message = String.format(Locale.getDefault(), getString(R.string.unableToReset), UserDataManager.getEndPointName());
        BottomDisplayBuilder.newBuilder()
                .withFragmentManager(getFragmentManager())
                .withInfoDrawable(R.drawable.ic_error)
                .withTimeout(2000)
                .withInfoText(message)
                .build().show();
    }

    private void openLoginActivity() {
        if (getActivity() != null) {
            // finishAffinity finishes this activity and the ones below it in the task with the
            // same affinity, so LoginActivity starts without the dashboard behind it.
            getActivity().finishAffinity();
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void startResettingApp() {
        // The lambda below needs a non-null activity to build the Google client, so the reset is
        // not started without one.
        if (getActivity() == null || !isAdded()) return;
        // The client comes through a hook lambda, so GoogleSignIn.getClient runs only if the
        // presenter takes the Google path; a new ResetPresenter is made per reset, unlike the
        // cached LogoutPresenter.
        new ResetPresenter(this)
                .reset(()-> GoogleSignIn.getClient(getActivity()));
    }

    @Override
    public void onProfileClick() {
        // ProfileActivity needs a context, which is null once the fragment is detached.
        if(getContext()!=null) {
            ProfileActivity.start(getContext());
        }
    }

    @Override
    public void onLogoutClick() {
        if(logoutUiCommand == null) {
            // Built on first use with this fragment as its listener, which then receives
            // startLogOut.
            logoutUiCommand = new LogoutUiCommand(this);
        }
        logoutUiCommand.showLogoutOption(getChildFragmentManager());
    }

    @Override
    public void startLogOut() {
        // Same guard as reset: the hook lambda uses getActivity() to build the Google client.
        if(getActivity() == null || !isAdded()) return;
        if(logoutPresenter == null) {
            logoutPresenter = new LogoutPresenter(this);
        }
        logoutPresenter.logout(() -> GoogleSignIn.getClient(getActivity()));
    }

    @Override
    public void onLogoutDone() {
        // Mirrors onResetDone: hide the sheet, delete all stored ACL endpoints, then go to login.
        logoutUiCommand.hideBottomSheet();
        AclEndpointRepo.Companion.get().deleteAll();
        openLoginActivity();
    }

    @Override
    public void onLogoutFailed() {
        logoutUiCommand.hideBottomSheet();
        // Same detach guard as onResetFailed; the message uses unableToLogout and the same timeout
        // value.
        if (!isAdded()) return;
        String message = String.format(Locale.getDefault(), getString(R.string.unableToLogout), UserDataManager.getEndPointName());
        BottomDisplayBuilder.newBuilder()
                .withFragmentManager(getFragmentManager())
                .withInfoDrawable(R.drawable.ic_error)
                .withInfoText(message)
                .withTimeout(2000)
                .build().show();
    }
}
