package com.valtavo.msdkdemo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavo.msdk.custom.game.cq.CqAutoLoginView;
import com.valtavo.msdk.custom.game.mr.MrAutoLoginView;
import com.valtavo.msdk.custom.game.qg.QgAutoLoginView;
import com.valtavo.msdk.custom.view.AutoLoginView;
import com.valtavo.msdk.custom.view.MenuBallDynamicView;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.custom.view.MenuRedBagBallView;
import com.valtavo.msdk.util.ParamUtil;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * What the login job tests share: start the demo in a skin, find the login dialog a person sees,
 * tap and type into it, and check that the login reached the demo.
 */
final class LoginSteps {

    /** Backend settings that keep the announcement, identity and bind-phone dialogs out of a login. */
    static final String NO_AFTER_LOGIN_DIALOGS = "notice=0&identity=0&bindphone=0";

    private LoginSteps() {
    }

    /**
     * Resets the backend with these settings, starts the demo in this skin (SDK_UI where the code
     * reads it, the model of assets/xp_app_config.json: 1 def, 2 cq, 3 mr, 4 qg), agrees to the
     * privacy page and waits for the app config.
     */
    static MainActivity start(int skin, String settings) {
        DemoHost.resetBackend(settings);
        DemoHost.mountStorage();
        ParamUtil.getXpAppConfigModel().setSDK_UI(skin);
        MainActivity demo = DemoHost.startDemo().get();
        DemoHost.agreePrivacy(demo);
        assertTrue("app config", DemoHost.waitFor(() -> ParamUtil.getConfigModel() != null, 20000));
        return demo;
    }

    // ------------------------------------------------------------------ dialogs, taps, fields

    /** The views of the newest dialog on screen that shows this text; waits for it. */
    static View dialog(String text) {
        Dialog[] found = new Dialog[1];
        assertTrue("no dialog shows \"" + text + "\"", DemoHost.waitFor(() -> (found[0] = showing(text)) != null, 10000));
        return found[0].getWindow().getDecorView();
    }

    /** The views of the newest dialog on screen that shows this text, or null. */
    static View findDialog(String text) {
        Dialog d = showing(text);
        return d == null ? null : d.getWindow().getDecorView();
    }

    /** Presses the back key on the dialog that shows this text. */
    static void pressBack(String text) {
        Dialog d = showing(text);
        assertNotNull("no dialog shows \"" + text + "\"", d);
        d.onBackPressed();
        idle();
    }

    private static Dialog showing(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && DemoHost.findText(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /** Taps the first view whose words, without the spaces around them, are this text. */
    static void tapTrim(View root, String text) {
        List<View> found = find(root, v -> v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim()));
        assertTrue("no view shows \"" + text + "\"", found.size() > 0);
        tapView(found.get(0));
    }

    /** Taps the last view showing this text (where a screen shows the same words twice). */
    static void tapLast(View root, String text) {
        List<View> found = find(root, v -> v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText())));
        assertTrue("no view shows \"" + text + "\"", found.size() > 0);
        tapView(found.get(found.size() - 1));
    }

    /** Taps the shown picture drawn from this drawable or mipmap (an icon without words). */
    static void tapImage(View root, String resName) {
        String pkg = root.getContext().getPackageName();
        int drawable = root.getResources().getIdentifier(resName, "drawable", pkg);
        int mipmap = root.getResources().getIdentifier(resName, "mipmap", pkg);
        List<View> found = find(root, v -> shown(v) && (drawnFrom(v.getBackground(), drawable, mipmap)
                || v instanceof ImageView && drawnFrom(((ImageView) v).getDrawable(), drawable, mipmap)));
        assertTrue("no picture " + resName, found.size() > 0);
        tapView(found.get(0));
    }

    /** A finger on this view: the nearest view under it that takes clicks gets the click. */
    private static void tapView(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static boolean shown(View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static boolean drawnFrom(Drawable d, int id1, int id2) {
        int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return id != 0 && (id == id1 || id == id2);
    }

    /** Types into the field whose hint is this text. */
    static void type(View root, String hint, String value) {
        EditText edit = findEdit(root, hint);
        assertNotNull("no field \"" + hint + "\"", edit);
        edit.setText(value);
    }

    static EditText findEdit(View root, String hint) {
        List<View> found = find(root, v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
        return found.isEmpty() ? null : (EditText) found.get(0);
    }

    /** Every view under root (root included, in drawing order) that matches. */
    static List<View> find(View root, Predicate<View> match) {
        List<View> into = new ArrayList<>();
        collect(root, match, into);
        return into;
    }

    private static void collect(View v, Predicate<View> match, List<View> into) {
        if (match.test(v)) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), match, into);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ the skins' differences

    /** Goes back from a login screen: "返回" in def and cq, the cancel picture in mr and qg. */
    static void back(View dialog) {
        switch (ParamUtil.getSdkUI()) {
            case 3:
                tapImage(dialog, "xp_mr_icon_cancel");
                break;
            case 4:
                tapImage(dialog, "xp_qg_icon_cancel");
                break;
            default:
                tapTrim(dialog, "返回");
        }
    }

    /** Taps "send the code": mr and qg first say 发送验证码, every skin says 获取验证码 after a countdown. */
    static void sendCode(View dialog) {
        String label = find(dialog, v -> v instanceof TextView && "发送验证码".equals(String.valueOf(((TextView) v).getText()).trim()))
                .isEmpty() ? "获取验证码" : "发送验证码";
        tapTrim(dialog, label);
    }

    // ------------------------------------------------------------------ what the player sees

    /**
     * Waits for a toast with this text (the demo's plain toasts and the SDK's toasts with their own
     * view), then clears the record so that the next check needs a new toast. The SDK drops a toast
     * that comes within 200 ms of the last one, so this lets that time pass.
     */
    static void toast(String text) {
        assertTrue("toast \"" + text + "\", last was \"" + lastToast() + "\"",
                DemoHost.waitFor(() -> text.equals(lastToast()), 10000));
        ShadowToast.reset();
        DemoHost.pass(250);
    }

    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            List<View> texts = find(toast.getView(), v -> v instanceof TextView);
            if (!texts.isEmpty()) {
                return String.valueOf(((TextView) texts.get(0)).getText());
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The login reached the demo's loginSuccess with sign, openid and a timestamp in seconds (the
     * demo toasts only then), the demo showed the ball, and the SDK's user is this backend account.
     */
    static void loggedIn(MainActivity demo, String account) {
        toast("loginSuccess()");
        View content = demo.findViewById(android.R.id.content);
        assertTrue("ball", DemoHost.waitFor(() -> ball(content), 5000));
        // The switch-account bar slides in and leaves after 3 s; the next step waits for it
        // (Robolectric plays a view's animations even while it is hidden).
        assertTrue("switch-account bar", DemoHost.waitFor(() -> find(content, v -> v instanceof AutoLoginView
                || v instanceof CqAutoLoginView || v instanceof MrAutoLoginView || v instanceof QgAutoLoginView).isEmpty(), 8000));
        String body = DemoHost.admin(account.matches("1\\d{10}") ? "account?phone=" + account : "account?username=" + account);
        assertTrue(body, body.contains("\"openid\":\"" + ParamUtil.getUserModel().getOpenid() + "\""));
    }

    static boolean ball(View content) {
        return !find(content, v -> (v instanceof MenuBallImageView || v instanceof MenuBallDynamicView
                || v instanceof MenuRedBagBallView) && v.getVisibility() == View.VISIBLE).isEmpty();
    }

    // ------------------------------------------------------------------ the backend

    /** The code the backend "sent" to this phone (its log of verify codes). */
    static String verifyCode(String phone) {
        String body = DemoHost.admin("verify_code?phone=" + phone);
        int i = body.indexOf("\"code\":\"");
        assertTrue(body, i > 0);
        return body.substring(i + 8, body.indexOf('"', i + 8));
    }

    /** A player who registered with this phone and password elsewhere (straight at the backend). */
    static void registeredElsewhere(String phone, String password) {
        String app = "app_id=" + ParamUtil.getAppID() + "&phone=" + phone;
        api("user/send_verifycode?" + app);
        String body = api("user/phone_register?" + app + "&password=" + password + "&verify_code=" + verifyCode(phone));
        assertTrue(body, body.contains("\"errcode\":0"));
    }

    private static String api(String path) {
        try (InputStream in = new URL("https://api.game-sdk.example/v1/" + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /**
     * A new player on the started demo (no saved account): 登录, one-key register, agree, register;
     * waits until the login reached the demo. Returns the account name.
     */
    static String oneKeyLogin(MainActivity demo) {
        String account = oneKeyRegister(demo);
        loggedIn(demo, account);
        return account;
    }

    /**
     * One-key register from the demo's 登录 (no saved account), without waiting for the login to
     * reach the demo: what follows a login may come first. Returns the account name.
     */
    static String oneKeyRegister(MainActivity demo) {
        DemoHost.click(demo.getWindow().getDecorView(), "登录");
        tapTrim(dialog("一键注册登录"), "一键注册登录");
        View register = dialog("立即注册");
        assertTrue("random account", DemoHost.waitFor(() -> findEdit(register, "请设置账号").length() > 0, 10000));
        String account = findEdit(register, "请设置账号").getText().toString();
        tapTrim(register, "我已阅读并同意");
        tapTrim(register, "立即注册");
        return account;
    }
}
