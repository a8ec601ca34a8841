/* Stand-in for ShareSDK's Platform (a share service, not served by any registry here; see
 * cn/sharesdk/onekeyshare/OnekeyShare.java): a platform a share went to. */
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
