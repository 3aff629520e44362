/*
 * Walks a new user through five onboarding pages and then hands over to sign-in. onCreate builds
 * one OnboardingFragment per title and message pair, feeds them through FragmentsAdapter into the
 * ViewPager and links the TabLayout so its tabs follow the pages. Tapping the start view runs
 * getStarted, which stores that onboarding should no longer be shown before opening
 * SignInActivity.
 */
package io.belrero.project2812.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import io.belrero.project2812.R;
import io.belrero.project2812.ui.adapters.FragmentsAdapter;
import io.belrero.project2812.ui.fragments.OnboardingFragment;
import io.belrero.project2812.utils.GlobalValues;

import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        // Page order follows the list: the strings numbered 0 to 4 become pages 0 to 4.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(OnboardingFragment.getInstance(getString(R.string.onboarding_title_0),
                getString(R.string.onboarding_message_0)));
        fragmentList.add(OnboardingFragment.getInstance(getString(R.string.onboarding_title_1),
                getString(R.string.onboarding_message_1)));
        fragmentList.add(OnboardingFragment.getInstance(getString(R.string.onboarding_title_2),
                getString(R.string.onboarding_message_2)));
        fragmentList.add(OnboardingFragment.getInstance(getString(R.string.onboarding_title_3),
                getString(R.string.onboarding_message_3)));
        fragmentList.add(OnboardingFragment.getInstance(getString(R.string.onboarding_title_4),
                getString(R.string.onboarding_message_4)));

        FragmentsAdapter fragmentPagerAdapter = new FragmentsAdapter(fragmentList, getSupportFragmentManager());
        viewPager.setAdapter(fragmentPagerAdapter);
        // Passing true makes the tabs rebuild whenever the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);
    }

    @OnClick(R.id.rlStart)
    public void getStarted() {
        GlobalValues.setShowOnboarding(false, this);
        startActivity(new Intent(this, SignInActivity.class));
        // Finishing removes this screen from the back stack, so Back from sign-in does not return
        // here.
        finish();
    }
}
