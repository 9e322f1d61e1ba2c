/*
 * Builds a three-tab pager for the order detail held in the session cache. The tabs depend on the
 * signed-in user's role and on the intent extras. The cached order detail and current user must
 * both be set before the activity starts, because setupView reads them without null checks.
 * Fragments and their titles go into two parallel lists, and TabAdapter serves both to the
 * ViewPager and TabLayout. Fragments report back through OnFragmentInteractionListener to change
 * the title or toggle the progress bar. Item selections are ignored here.
 */
package biz.fendalio.titan.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.entity.User;
import biz.fendalio.titan.view.fragment.BaseFragment;
import biz.fendalio.titan.view.fragment.OrderContainerInfoFragment;
import biz.fendalio.titan.view.fragment.OrderDocumentFragment;
import biz.fendalio.titan.view.fragment.OrderInformationFragment;
import biz.fendalio.titan.view.fragment.OrderTruckFragment;
import biz.fendalio.titan.view.fragment.OrderWaypointFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the order detail held in the cache in tabs that depend on the role. A krani sees its
 * information, trucks and documents; a driver its information, route and containers.
 */
public class OrderDetailActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.order_detail_tabs) TabLayout tabLayout;
    @BindView(R.id.order_detail_viewpager) ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setupView();

        super.onCreate(savedInstanceState);
    }

    private void setupView() {

        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The first title is the order number. The screen that opens this one must have put an
        // order detail in the cache.
        getSupportActionBar().setTitle(Cache.getInstance().getOrderDetail().Order.OrderNo);

        // The item type comes as an ordinal of Constant.ITEM_TYPE.
        Constant.ITEM_TYPE itemType = Constant.ITEM_TYPE.values()[getIntent().getIntExtra("itemType", Constant.ITEM_TYPE.ORDER.ordinal())];
        // Defaults to false. Together with the item type, which defaults to ORDER, it sets the
        // flags of the krani's information tab below.
        boolean fromUangJalan = getIntent().getBooleanExtra("fromUangJalan", false);

        // The two lists are parallel: the title at index i labels the fragment at index i, so
        // entries are always added in pairs.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        User user = Cache.getInstance().getCurrentUser();
        // This is checked first, so a user for whom isSupir is true gets the driver tabs whatever
        // the other role checks would return.
        if (user.isSupir()) {
            // The driver's information tab gets fixed false flags and an empty string, ignoring
            // itemType and every extra.
            fragments.add(OrderInformationFragment.newInstance(false, false, ""));
            titles.add("Informasi");
            fragments.add(OrderWaypointFragment.newInstance());
            titles.add("Rute");
            fragments.add(OrderContainerInfoFragment.newInstance());
            titles.add("Kontainer");
        } else {
            // For TAKE_ORDER without fromUangJalan the arguments are (true, false,
            // mainExpenseGroup). For ORDER with fromUangJalan they are (true, true,
            // mainExpenseGroup). The last argument is null when that extra is absent.
            fragments.add(OrderInformationFragment.newInstance(itemType == Constant.ITEM_TYPE.TAKE_ORDER || fromUangJalan,
                    fromUangJalan, getIntent().getStringExtra("mainExpenseGroup")));
            titles.add("Informasi");
            fragments.add(OrderTruckFragment.newInstance(user.isKrani()));
            titles.add("Truk");
            fragments.add(OrderDocumentFragment.newInstance(user.isKraniRCOrExim()));
            titles.add("Dokumen");
        }

        // The limit equals the tab count, three, so every fragment stays alive while the user
        // swipes and none is rebuilt when its tab is left.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), fragments, titles));
        // The tab labels come from TabAdapter.getPageTitle, that is, from the titles list.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChangeTitle(String title) {
        // Lets a fragment replace the order-number title set in setupView.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onItemSelected(Constant.ITEM_TYPE type, Object object) {
    }

    @Override
    public void onShowProgressBar() {
        showProgressBar();
    }

    @Override
    public void onHideProgressBar() {
        hideProgressBar();
    }

    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
     * position yet. Otherwise it reuses the existing one.
     */
    private static class TabAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments;
        private final List<String> mTitles;

        TabAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
            super(fragmentManager);
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
