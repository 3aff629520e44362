/*
 * Tests the first launch. The sign-in screen sends the user to onboarding and finishes;
 * onboarding's start button clears the onboarding flag and returns to sign-in, which then stays
 * open. A second test checks that the onboarding pages keep their text when the screen is
 * recreated. It uses the plain Robolectric runner and signs no one in.
 */
package io.belrero.project2812;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.belrero.project2812.ui.activities.OnboardingActivity;
import io.belrero.project2812.ui.activities.SignInActivity;
import io.belrero.project2812.utils.GlobalValues;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsOnboardingThenSignIn() {
        SignInActivity launcher = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // getNextStartedActivity takes the intent Robolectric recorded for the next start, since
        // nothing is launched for real.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        // Onboarding shows five pages.
        assertEquals(5, ((ViewPager) onboarding.findViewById(R.id.viewPager)).getAdapter().getCount());
        onboarding.findViewById(R.id.rlStart).performClick();
        next = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        // The flag is cleared here, so the next sign-in screen does not redirect again.
        assertFalse(GlobalValues.isShowOnboarding(onboarding));

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        // No started activity proves that this sign-in screen stays put.
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertNotNull(signIn.findViewById(R.id.btnSignIn));
    }

    @Test
    public void onboardingPagesKeepTheirTextWhenTheScreenIsRecreated() {
        ActivityController<OnboardingActivity> controller = Robolectric.buildActivity(OnboardingActivity.class).setup();
        controller.recreate();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its page
        // fragments, so this finds the restored first page after recreate.
        Fragment first = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        assertEquals(controller.get().getString(R.string.onboarding_title_0),
                ((TextView) first.getView().findViewById(R.id.tvTitle)).getText().toString());
    }
}
