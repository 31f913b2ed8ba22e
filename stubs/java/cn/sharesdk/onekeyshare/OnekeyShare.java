// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which no registry serves: it keeps what
// the app asks to share and show(Context) opens a dialog with the title, text and link that would be
// shared. Nothing is sent anywhere.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

public class OnekeyShare {
    private String title, titleUrl, text, imageUrl, url, comment, site, siteUrl, venueName, venueDescription, platform;
    private boolean silent, dialogMode, ssoDisabled;
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;

    public void setSilent(boolean silent) { this.silent = silent; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setTheme(OnekeyShareTheme theme) { this.theme = theme; }
    public void setDialogMode() { this.dialogMode = true; }
    public void disableSSOWhenAuthorize() { this.ssoDisabled = true; }
    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setUrl(String url) { this.url = url; }
    public void setComment(String comment) { this.comment = comment; }
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
    public void setVenueName(String venueName) { this.venueName = venueName; }
    public void setVenueDescription(String venueDescription) { this.venueDescription = venueDescription; }

    /** Opens the share dialog: what would be shared, and nothing is sent. */
    public void show(Context context) {
        StringBuilder message = new StringBuilder();
        if (text != null) {
            message.append(text).append('\n');
        }
        message.append(url != null ? url : titleUrl);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
