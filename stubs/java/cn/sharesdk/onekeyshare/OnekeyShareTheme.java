// Stand-in for ShareSDK's OnekeyShareTheme (cn.sharesdk.onekeyshare), which no registry serves: the themes the app names.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC, SKYBLUE
}
