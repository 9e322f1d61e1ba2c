/*
 * Runs the main screen: it loads the signed-in user from the API, builds a navigation drawer that
 * fits the user's role and swaps section fragments into one container. onCreate inflates the
 * layout and, on a fresh start only, calls loadUser. Each loadUser path either stops with a retry
 * dialog, a logout or an error toast, or goes on to call createDrawer and add OrderFragment as the
 * first section. Cache is the shared state: it holds the current user, the push-topic flags that
 * subscribeTopic reads and writes, and the order or driver task handed to detail screens by
 * onItemSelected. Fragments call back through the listener methods to open detail screens, set the
 * title and toggle the progress bar.
 */
package biz.fendalio.titan.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.Company;
import biz.fendalio.titan.common.entity.DriverTask;
import biz.fendalio.titan.common.entity.MainExpenseGroup;
import biz.fendalio.titan.common.entity.OrderDetail;
import biz.fendalio.titan.common.entity.User;
import biz.fendalio.titan.common.url.TitanApiEndpointInterface;
import biz.fendalio.titan.view.fragment.BaseFragment;
import biz.fendalio.titan.view.fragment.CreateTitipanFragment;
import biz.fendalio.titan.view.fragment.HutangFragment;
import biz.fendalio.titan.view.fragment.OrderFragment;
import biz.fendalio.titan.view.fragment.OrderHistoryFragment;
import biz.fendalio.titan.view.fragment.PiutangFragment;
import biz.fendalio.titan.view.fragment.QRCodeFragment;
import biz.fendalio.titan.view.fragment.TakeOrderFragment;
import biz.fendalio.titan.view.fragment.UangJalanFragment;
import biz.fendalio.titan.view.fragment.UangJalanSupirFragment;
import biz.fendalio.titan.view.fragment.VehicleFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

import retrofit2.Response;

/**
 * Implements the fragment interaction interface so section fragments can report selections, titles
 * and progress changes back to this screen.
 */
public class MainActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {

    /**
     * Bound by ButterKnife in setupView. It must be bound before setSupportActionBar and before
     * createDrawer hands it to DrawerBuilder.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Null until createDrawer builds it, and it stays null for a null user or an unsupported role.
     * The click listeners read it to close the drawer after a selection.
     */
    Drawer drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and the toolbar bound before the base class's onCreate runs, so
        // the content view and action bar already exist by then.
        setupView();
        super.onCreate(savedInstanceState);
        // Only a fresh start fetches the user. On recreation the fragment manager restores the
        // fragment in main_fragment_container itself, and loadUser would add a second
        // OrderFragment on top of it.
        if(savedInstanceState == null) {
            loadUser();
        }

        // loadUser is asynchronous, so at this point only a user already held in the cache can
        // shape the drawer. With no cached user, createDrawer builds nothing, and the drawer is
        // built later from the request's callbacks. A recreated screen gets its drawer here too.
        createDrawer();
    }

    /**
     * setContentView has to come before ButterKnife.bind, because binding looks up R.id.toolbar in
     * the inflated layout. The bound toolbar then becomes the action bar that onChangeTitle writes
     * to.
     */
    private void setupView(){
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
    }

    // Subscribes to the role/company topics, unsubscribing from the previous role's topics when the role changed
    private void subscribeTopic(){
        // Any exception, such as get(0) on an empty Roles list, is printed and swallowed. Both
        // Cache flags are written only after the loop, so a failure partway leaves them unchanged
        // and the next call repeats the whole pass.
        try {
            // Topic work runs only when nothing is subscribed yet or the stored role differs from
            // the user's first role. Role names are compared after spaces become underscores, with
            // case ignored, so a first role of Krani RC matches a stored krani_rc. A user whose
            // role is unchanged skips every topic call.
            if(!Cache.getInstance().getIsSubscribe() || !Cache.getInstance().getActiveRole()
                    .equalsIgnoreCase(Cache.getInstance().getCurrentUser().Roles.get(0).RoleName.replaceAll(" ", "_"))){
                for(Company company : Cache.getInstance().getCurrentUser().Companies){
                    // An empty stored role means there is no earlier subscription to undo.
                    // Otherwise, when the role changed, the old role's topic is dropped for each
                    // company of the current user.
                    if(!TextUtils.isEmpty(Cache.getInstance().getActiveRole())){
                        if(!Cache.getInstance().getActiveRole().equalsIgnoreCase(Cache.getInstance().getCurrentUser().Roles.get(0)
                                .RoleName.replaceAll(" ", "_"))) {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(Cache.getInstance().getActiveRole() + "_" +
                                    company.CompanyId.toString());
                        }
                    }

                    // A topic name is the normalised first role, an underscore and the company id:
                    // role Krani RC with company 12 gives Krani_RC_12. There is one subscribe call
                    // per entry in Companies.
                    FirebaseMessaging.getInstance().subscribeToTopic(Cache.getInstance().getCurrentUser().Roles.get(0).RoleName.replaceAll(" ", "_") + "_" +
                            company.CompanyId.toString());
                }
                // Stores the role in the same normalised form that the check at the top compares
                // against.
                Cache.getInstance().setIsSubscribe(true);
                Cache.getInstance().setActiveRole(Cache.getInstance().getCurrentUser().Roles.get(0).RoleName.replaceAll(" ", "_"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user and shows the start screen. Every path that adds OrderFragment also calls
     * createDrawer first. Retry dialogs call loadUser again, which repeats the network check from
     * the top.
     */
    private void loadUser(){
        // Offline, no request is made and no progress bar is shown. The else branch decides from
        // the cached user alone.
        if(Utility.isNetworkAvailable(this)) {
            showProgressBar();
            // The request runs on the io scheduler and its callbacks run on the main thread, where
            // the Cache update, the drawer and the fragment transaction take place.
            TitanApplication.getRetrofit().create(TitanApiEndpointInterface.class)
                    .getUser(Constant.getRetrofitAuthKey())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindToLifecycle())
                    .subscribe(new Consumer<Response<User>>() {
                        @Override
                        public void accept(Response<User> response) throws Exception {
                            hideProgressBar();
                            // Only 200 and 401 get special handling. Any other code, such as 500,
                            // shows a toast with the code and adds no fragment; a drawer built in
                            // onCreate from a cached user remains.
                            if (response.code() == 200) {
                                // The response replaces the cached user before the role checks, so
                                // subscribeTopic and createDrawer below read the fresh data.
                                Cache.getInstance().setCurrentUser(response.body());
                                // A user for whom isSupir, isKrani and isKraniRCOrExim are all
                                // false is logged out before any topic is subscribed or fragment
                                // added.
                                if (!Cache.getInstance().getCurrentUser().isSupir() && !Cache.getInstance().getCurrentUser().isKrani()
                                        && !Cache.getInstance().getCurrentUser().isKraniRCOrExim()) {
                                    Utility.logout(MainActivity.this);
                                } else {
                                    subscribeTopic();
                                    createDrawer();
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    // add rather than replace: this runs only on a fresh start,
                                    // when the container is empty. The order list is the first
                                    // section for all three roles.
                                    transaction.add(R.id.main_fragment_container, OrderFragment.newInstance());
                                    transaction.commit();
                                }
                            } else if (response.code() == 401) {
                                // A 401 response ends the session the same way an unsupported role
                                // does.
                                Utility.logout(MainActivity.this);
                            } else {
                                Toasty.error(MainActivity.this, "Error Response Code : " + response.code(), Toast.LENGTH_LONG, true).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // Without a cached user there is nothing to fall back on, so a dialog
                            // asks for a retry. With one, the screen carries on with the cached
                            // data.
                            if (Cache.getInstance().getCurrentUser() == null) {
                                hideProgressBar();
                                // A timeout only changes the dialog text to a slow-connection
                                // message; both dialogs retry the same way.
                                if (e instanceof SocketTimeoutException) {
                                    new MaterialDialog.Builder(MainActivity.this)
                                            .title("Error")
                                            .theme(Theme.LIGHT)
                                            .content("Koneksi internet anda terlalu lambat. Silakan coba lagi")
                                            .positiveText("Coba Lagi")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    // The retry starts loadUser over, so the network
                                                    // check and the progress bar run again.
                                                    loadUser();
                                                }
                                            })
                                            .show();
                                } else {
                                    new MaterialDialog.Builder(MainActivity.this)
                                            .title("Error")
                                            .theme(Theme.LIGHT)
                                            .content("Error, silakan coba lagi")
                                            .positiveText("Coba Lagi")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    loadUser();
                                                }
                                            })
                                            .show();
                                }
                            }else{
                                hideProgressBar();
                                // The toast blames a slow connection whatever the error type was.
                                Toasty.error(MainActivity.this, "Error saat loading user, koneksi internet " +
                                        "terlalu lambat", Toast.LENGTH_LONG, true).show();

                                // Falls back to the cached user: the drawer is built from it
                                // unless onCreate already did, and the order list is added as on
                                // success. Topics are not resubscribed on this path.
                                createDrawer();
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.add(R.id.main_fragment_container, OrderFragment.newInstance());
                                transaction.commit();
                            }
                        }
                    });
        } else {
            // With no cached user, the dialog is the only way forward, and nothing is shown behind
            // it.
            if(Cache.getInstance().getCurrentUser() == null) {
                new MaterialDialog.Builder(MainActivity.this)
                        .title("Error")
                        .theme(Theme.LIGHT)
                        .content("Error, tidak ada koneksi internet")
                        .positiveText("Coba Lagi")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                loadUser();
                            }
                        })
                        .show();
            }else{
                Toasty.error(this, "Error, tidak ada koneksi internet", Toast.LENGTH_LONG, true).show();
                // Same fallback as the error callback: a cached user is enough to build the drawer
                // and open the order list offline.
                createDrawer();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.main_fragment_container, OrderFragment.newInstance());
                transaction.commit();
            }
        }
    }

    /**
     * Builds the navigation drawer for the cached user's role. Checks run in order, so a user who
     * is both driver and krani gets the driver drawer. A user with none of the three roles is
     * logged out, and a null user gets no drawer at all. A screen keeps the first drawer built,
     * so the request's callbacks add none on top of the one built from the cached user.
     */
    private void createDrawer(){
        if(drawer != null) {
            return;
        }
        // Driver drawer. The identifier decides what a click does, not the list position. The same
        // number means different actions in different drawers: 7 is logout here but Hutang in the
        // krani drawer.
        if(Cache.getInstance().getCurrentUser() != null && Cache.getInstance().getCurrentUser().isSupir()) {
            PrimaryDrawerItem drawerOrderItem = new PrimaryDrawerItem().withIdentifier(1).withName(R.string.drawer_item_order).withIcon(FontAwesome.Icon.faw_file_alt);
            PrimaryDrawerItem drawerUangJalanSupirItem = new PrimaryDrawerItem().withIdentifier(3).withName(R.string.drawer_item_uang_jalan).withIcon(FontAwesome.Icon.faw_money_bill_alt);
            PrimaryDrawerItem drawerVehicleItem = new PrimaryDrawerItem().withIdentifier(4).withName(R.string.drawer_item_kendaraan).withIcon(FontAwesome.Icon.faw_truck);
            PrimaryDrawerItem drawerQrCodeItem = new PrimaryDrawerItem().withIdentifier(6).withName(R.string.drawer_item_qr_code).withIcon(FontAwesome.Icon.faw_qrcode);
            PrimaryDrawerItem drawerLogoutItem = new PrimaryDrawerItem().withIdentifier(7).withName(R.string.drawer_item_logout).withIcon(FontAwesome.Icon.faw_sign_out_alt);
            // The profile line shows only the first role and the first company, so Roles and
            // Companies must each hold at least one entry for the header to build.
            AccountHeader header = new AccountHeaderBuilder()
                    .withActivity(this)
                    .withHeaderBackground(R.drawable.header_blue_red)
                    .withCurrentProfileHiddenInList(true)
                    .addProfiles(new ProfileDrawerItem().withName(Cache.getInstance().getCurrentUser().FirstName + " " +
                                    Cache.getInstance().getCurrentUser().LastName)
                                    .withEmail(Cache.getInstance().getCurrentUser().Roles.get(0).RoleName + " - " +
                                            Cache.getInstance().getCurrentUser().Companies.get(0).CompanyName)
                                    .withIcon(ContextCompat.getDrawable(this, R.drawable.profile))
                            ,
                            new ProfileSettingDrawerItem().withName("Ganti Password").withIcon(FontAwesome.Icon.faw_cog)
                    )
                    .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                        @Override
                        public boolean onProfileChanged(View view, IProfile iProfile, boolean b) {
                            // Only the Ganti Password setting entry reacts here, by opening
                            // UserProfileActivity.
                            if (iProfile instanceof ProfileSettingDrawerItem) {
                                Intent intent = new Intent(MainActivity.this, UserProfileActivity.class);
                                startActivity(intent);
                            }

                            return false;
                        }
                    })
                    .build();

            drawer = new DrawerBuilder()
                    .withActivity(this)
                    .withToolbar(toolbar)
                    .withAccountHeader(header)
                    .addDrawerItems(
                            drawerOrderItem,
                            drawerUangJalanSupirItem,
                            drawerVehicleItem,
                            drawerQrCodeItem,
                            drawerLogoutItem
                    )
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                            // The drawer library gives identifiers as long values, so they are
                            // cast to int for the switch.
                            switch ((int) iDrawerItem.getIdentifier()) {
                                case 1: {
                                    // Passing false keeps drawer switches off the back stack, so
                                    // Back does not step through earlier sections. replaceFragment
                                    // also does nothing when this section is already showing.
                                    replaceFragment(OrderFragment.newInstance(), false);
                                }
                                break;
                                case 2: {
                                    replaceFragment(OrderHistoryFragment.newInstance(), false);
                                }
                                break;
                                case 3: {
                                    replaceFragment(UangJalanSupirFragment.newInstance(), false);
                                }
                                break;
                                case 4: {
                                    replaceFragment(VehicleFragment.newInstance(), false);
                                }
                                break;
                                case 6: {
                                    replaceFragment(QRCodeFragment.newInstance(), false);
                                }
                                break;
                                case 7: {
                                    // closeDrawer below still runs after logout has been started.
                                    Utility.logout(MainActivity.this);
                                }
                                break;
                            }
                            // Returning true marks the click as handled for the drawer library, so
                            // the drawer is closed here explicitly.
                            drawer.closeDrawer();
                            return true;
                        }
                    })
                    .build();
        } else if(Cache.getInstance().getCurrentUser() != null && Cache.getInstance().getCurrentUser().isKrani()){
            // Krani identifiers do not follow display order: Hutang and Piutang are 7 and 8 but
            // are listed before logout, which is 6. A new item needs an unused id and a matching
            // case in this drawer's switch.
            PrimaryDrawerItem drawerOrderItem = new PrimaryDrawerItem().withIdentifier(1).withName(R.string.drawer_item_order).withIcon(FontAwesome.Icon.faw_file_alt);
            PrimaryDrawerItem drawerTakeOrderItem = new PrimaryDrawerItem().withIdentifier(2).withName(R.string.drawer_item_take_order).withIcon(FontAwesome.Icon.faw_hand_paper);
            PrimaryDrawerItem drawerOrderHistoryItem = new PrimaryDrawerItem().withIdentifier(3).withName(R.string.drawer_item_order_history).withIcon(FontAwesome.Icon.faw_history);
            PrimaryDrawerItem drawerHutangItem = new PrimaryDrawerItem().withIdentifier(7).withName(R.string.drawer_item_hutang).withIcon(FontAwesome.Icon.faw_hand_holding_usd);
            PrimaryDrawerItem drawerPiutangItem = new PrimaryDrawerItem().withIdentifier(8).withName(R.string.drawer_item_piutang).withIcon(FontAwesome.Icon.faw_receipt);
            PrimaryDrawerItem drawerUangJalanItem = new PrimaryDrawerItem().withIdentifier(4).withName(R.string.drawer_item_uang_jalan).withIcon(FontAwesome.Icon.faw_money_bill_alt);
            PrimaryDrawerItem drawerTitipanItem = new PrimaryDrawerItem().withIdentifier(5).withName(R.string.drawer_item_transfer_uang_jalan).withIcon(FontAwesome.Icon.faw_exchange_alt);
            PrimaryDrawerItem drawerLogoutItem = new PrimaryDrawerItem().withIdentifier(6).withName(R.string.drawer_item_logout).withIcon(FontAwesome.Icon.faw_sign_out_alt);

            AccountHeader header = new AccountHeaderBuilder()
                    .withActivity(this)
                    .withHeaderBackground(R.drawable.header_blue_red)
                    .withCurrentProfileHiddenInList(true)
                    .addProfiles(new ProfileDrawerItem().withName(Cache.getInstance().getCurrentUser().FirstName + " " +
                                    Cache.getInstance().getCurrentUser().LastName)
                                    .withEmail(Cache.getInstance().getCurrentUser().Roles.get(0).RoleName + " - " +
                                            Cache.getInstance().getCurrentUser().Companies.get(0).CompanyName)
                                    .withIcon(ContextCompat.getDrawable(this, R.drawable.profile))
                            ,
                            new ProfileSettingDrawerItem().withName("Ganti Password").withIcon(FontAwesome.Icon.faw_cog)
                    )
                    .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                        @Override
                        public boolean onProfileChanged(View view, IProfile iProfile, boolean b) {
                            if (iProfile instanceof ProfileSettingDrawerItem) {
                                Intent intent = new Intent(MainActivity.this, UserProfileActivity.class);
                                startActivity(intent);
                            }

                            return false;
                        }
                    })
                    .build();

            drawer = new DrawerBuilder()
                    .withActivity(this)
                    .withToolbar(toolbar)
                    .withAccountHeader(header)
                    .addDrawerItems(
                            drawerOrderItem,
                            drawerTakeOrderItem,
                            drawerOrderHistoryItem,
                            drawerUangJalanItem,
                            drawerTitipanItem,
                            drawerHutangItem,
                            drawerPiutangItem,
                            drawerLogoutItem
                    )
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                            switch ((int) iDrawerItem.getIdentifier()) {
                                case 1: {
                                    replaceFragment(OrderFragment.newInstance(), false);
                                }
                                break;
                                case 2: {
                                    replaceFragment(TakeOrderFragment.newInstance(), false);
                                }
                                break;
                                case 3: {
                                    replaceFragment(OrderHistoryFragment.newInstance(), false);
                                }
                                break;
                                case 4: {
                                    replaceFragment(UangJalanFragment.newInstance(), false);
                                }
                                break;
                                case 5: {
                                    replaceFragment(CreateTitipanFragment.newInstance(), false);
                                }
                                break;
                                case 6: {
                                    Utility.logout(MainActivity.this);
                                }
                                break;
                                case 7: {
                                    replaceFragment(HutangFragment.newInstance(), false);
                                }
                                break;
                                // As the last case it reaches closeDrawer without a break.
                                case 8: {
                                    replaceFragment(PiutangFragment.newInstance(), false);
                                }
                            }
                            drawer.closeDrawer();
                            return true;
                        }
                    })
                    .build();
        } else if(Cache.getInstance().getCurrentUser() != null && Cache.getInstance().getCurrentUser().isKraniRCOrExim()){
            // Drawer for isKraniRCOrExim users: only the order list and logout, using the same ids
            // 1 and 6 as the krani drawer.
            PrimaryDrawerItem drawerOrderItem = new PrimaryDrawerItem().withIdentifier(1).withName(R.string.drawer_item_order).withIcon(FontAwesome.Icon.faw_file_alt);
            PrimaryDrawerItem drawerLogoutItem = new PrimaryDrawerItem().withIdentifier(6).withName(R.string.drawer_item_logout).withIcon(FontAwesome.Icon.faw_sign_out_alt);

            AccountHeader header = new AccountHeaderBuilder()
                    .withActivity(this)
                    .withHeaderBackground(R.drawable.header_blue_red)
                    .withCurrentProfileHiddenInList(true)
                    .addProfiles(new ProfileDrawerItem().withName(Cache.getInstance().getCurrentUser().FirstName + " " +
                            Cache.getInstance().getCurrentUser().LastName)
                                    .withEmail(Cache.getInstance().getCurrentUser().Roles.get(0).RoleName + " - " +
                                            Cache.getInstance().getCurrentUser().Companies.get(0).CompanyName)
                                    .withIcon(ContextCompat.getDrawable(this, R.drawable.profile))
                            ,
                            new ProfileSettingDrawerItem().withName("Ganti Password").withIcon(FontAwesome.Icon.faw_cog)
                    )
                    .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                        @Override
                        public boolean onProfileChanged(View view, IProfile iProfile, boolean b) {
                            if (iProfile instanceof ProfileSettingDrawerItem) {
                                Intent intent = new Intent(MainActivity.this, UserProfileActivity.class);
                                startActivity(intent);
                            }

                            return false;
                        }
                    })
                    .build();

            drawer = new DrawerBuilder()
                    .withActivity(this)
                    .withToolbar(toolbar)
                    .withAccountHeader(header)
                    .addDrawerItems(
                            drawerOrderItem,
                            drawerLogoutItem
                    )
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                            switch ((int) iDrawerItem.getIdentifier()) {
                                case 1: {
                                    replaceFragment(OrderFragment.newInstance(), false);
                                }
                                break;
                                case 2: {
                                    replaceFragment(TakeOrderFragment.newInstance(), false);
                                }
                                break;
                                case 3: {
                                    replaceFragment(OrderHistoryFragment.newInstance(), false);
                                }
                                break;
                                case 4: {
                                    replaceFragment(UangJalanFragment.newInstance(), false);
                                }
                                break;
                                case 6: {
                                    Utility.logout(MainActivity.this);
                                }
                                break;
                            }
                            drawer.closeDrawer();
                            return true;
                        }
                    })
                    .build();
        } else if(Cache.getInstance().getCurrentUser() != null){
            Utility.logout(this);
        }
    }

    /**
     * Routes a fragment's selection to a detail screen. Each branch casts object, so its type must
     * match itemType, for example an OrderDetail for ORDER. OrderDetail and DriverTask travel
     * through Cache, while MainExpenseGroup travels as a JSON extra. Item types not listed here
     * are ignored.
     */
    @Override
    public void onItemSelected(Constant.ITEM_TYPE itemType, Object object) {
        if(itemType == Constant.ITEM_TYPE.ORDER) {
            Cache.getInstance().setOrderDetail((OrderDetail) object);
            Intent intent = new Intent(MainActivity.this, OrderDetailActivity.class);
            // The enum ordinal is sent, so the receiver must map it back with the same
            // Constant.ITEM_TYPE, and reordering the enum constants changes the numbers. ORDER and
            // TAKE_ORDER open the same screen and differ only in this extra.
            intent.putExtra("itemType", itemType.ordinal());
            startActivity(intent);
        } else if(itemType == Constant.ITEM_TYPE.TAKE_ORDER) {
            Cache.getInstance().setOrderDetail((OrderDetail) object);
            Intent intent = new Intent(MainActivity.this, OrderDetailActivity.class);
            intent.putExtra("itemType", itemType.ordinal());
            startActivity(intent);
        } else if(itemType == Constant.ITEM_TYPE.TERIMA_UANG_JALAN){
            Intent intent = new Intent(MainActivity.this, UangJalanDetailActivity.class);
            // Serialised with Gson under the key mainExpenseGroup; the receiving screen must parse
            // it back into the same type.
            intent.putExtra("mainExpenseGroup", new Gson().toJson((MainExpenseGroup)object));
            intent.putExtra("itemType", itemType.ordinal());
            startActivity(intent);
        } else if(itemType == Constant.ITEM_TYPE.BERIKAN_UANG_JALAN){
            // Unlike the other branches, this target gets only the JSON and no itemType extra.
            Intent intent = new Intent(MainActivity.this, UangJalanTransferActivity.class);
            intent.putExtra("mainExpenseGroup", new Gson().toJson((MainExpenseGroup)object));
            startActivity(intent);
        } else if(itemType == Constant.ITEM_TYPE.UANG_JALAN_SUPIR){
            Intent intent = new Intent(MainActivity.this, UangJalanSupirDetailActivity.class);
            // The task reaches the detail screen through Cache only; the intent carries no extras.
            Cache.getInstance().setDriverTask((DriverTask)object);
            startActivity(intent);
        }
    }

    @Override
    public void onChangeTitle(String title) {
       // getSupportActionBar is non-null here because setupView made the toolbar the action bar
       // before any fragment existed.
       getSupportActionBar().setTitle(title);
    }

    @Override
    public void onShowProgressBar() {
        // Lets fragments drive the same progress indicator that loadUser shows.
        showProgressBar();
    }

    @Override
    public void onHideProgressBar() {
        hideProgressBar();
    }

    /**
     * Swaps the section shown in main_fragment_container. When a fragment of the same class is
     * already there, nothing is committed and the new instance is dropped, so tapping the current
     * section keeps its state. An empty container always receives the fragment.
     */
    private void replaceFragment(BaseFragment fragment, boolean isAddToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        if (currentFragment == null || !currentFragment.getClass().equals(fragment.getClass())) {
            transaction.replace(R.id.main_fragment_container, fragment);

            if (isAddToBackStack) {
                // Every caller in this class passes false, so this branch does not run from here.
                transaction.addToBackStack(null);
            }

            transaction.commit();
        }
    }
}
