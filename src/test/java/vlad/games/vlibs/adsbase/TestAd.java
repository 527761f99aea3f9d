package vlad.games.vlibs.adsbase;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's ad network slot for the tests: records the commands it gets and answers prepare at
 * once, with an ad or, when fails is set, with a failure.
 */
public class TestAd extends AdBase {
    public final List<Integer> commands = new ArrayList<>();
    public boolean fails;

    public TestAd(AdsConsentBase adsConsent, boolean visible, int requestNewAfterImpression) {
        super(true, "TestAd", "sid", 30, requestNewAfterImpression, visible, adsConsent);
    }

    @Override
    public void requestNew() {
    }

    @Override
    public void handleMessage(Message msg) {
        commands.add(msg.what);
        if (msg.what == CMD_PREPARE) {
            if (fails)
                receiveAdFailed();
            else
                receiveAdOk();
        }
    }
}
