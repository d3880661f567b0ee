/*
 * Shows a popup menu anchored to a view and forwards its profile and logout choices to a
 * ProfilePictureMenuCommandListener.
 */
package com.calredor.sampleapp.dashboard.onboardDetails;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.calredor.sampleapp.R;

public class ProfilePictureMenuCommand {

    private ProfilePictureMenuCommandListener profilePictureMenuCommandListener;

    public ProfilePictureMenuCommand(ProfilePictureMenuCommandListener profilePictureMenuCommandListener) {
        this.profilePictureMenuCommandListener = profilePictureMenuCommandListener;
    }

    public void showMenu(View view) {
        // A fresh PopupMenu is built on every call, using the anchor view's context.
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.poupup_menu_profile_picture, popup.getMenu());

        popup.setOnMenuItemClickListener(menuItem -> {
            // Item ids other than the profile and logout actions are ignored.
            switch (menuItem.getItemId()){
                case R.id.action_profile:
                    profilePictureMenuCommandListener.onProfileClick();
                    break;
                case R.id.action_logout:
                    profilePictureMenuCommandListener.onLogoutClick();
                    break;
            }
            // Returning false reports the click as not consumed.
            return false;
        });

        popup.show();

    }
}
