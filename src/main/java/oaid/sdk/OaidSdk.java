/*
 * Static factory for event builders that returns a new builder on each call. Each built Event can
 * be passed to Oaid.addEvent. The events differ in type code (1 open, 2 use, 3 register, 4 pay, 5
 * role, 6 upgrade, 7 custom) and in the parameters each one needs to be valid.
 */
package oaid.sdk;

import oaid.sdk.event.CustomEvent;
import oaid.sdk.event.OpenEvent;
import oaid.sdk.event.PayEvent;
import oaid.sdk.event.RegisterEvent;
import oaid.sdk.event.RoleEvent;
import oaid.sdk.event.UpgradeEvent;
import oaid.sdk.event.UseEvent;

public class OaidSdk {
    public static RegisterEvent.Builder registerEventBuilder() {
        return RegisterEvent.builder();
    }

    public static OpenEvent.Builder openEventBuilder() {
        return OpenEvent.builder();
    }

    public static PayEvent.Builder payEventBuilder() {
        return PayEvent.builder();
    }

    public static UseEvent.Builder useEventBuilder() {
        return UseEvent.builder();
    }

    public static RoleEvent.Builder roleEventBuilder() {
        return RoleEvent.builder();
    }

    public static UpgradeEvent.Builder upgradeEventBuilder() {
        return UpgradeEvent.builder();
    }

    public static CustomEvent.Builder customEventBuilder() {
        return CustomEvent.builder();
    }
}
