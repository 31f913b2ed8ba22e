// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves: the app only names it as a type.
package cn.sharesdk.framework;

public abstract class Platform {
}
