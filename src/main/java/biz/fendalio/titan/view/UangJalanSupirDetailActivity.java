/*
 * Shows a read-only summary of the driver task held by the Cache singleton: order number, task
 * date, amounts, the additional description and a contact prompt. It reads no intent extras and
 * makes no network call, so a driver task must be in the cache before this screen opens.
 */
package biz.fendalio.titan.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import biz.fendalio.titan.R;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

public class UangJalanSupirDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.uang_jalan_content_tv_order_no)
    TextView orderNoText;

    @BindView(R.id.uang_jalan_content_tv_transaction_date)
    TextView transactionDateText;

    @BindView(R.id.uang_jalan_content_tv_uang_jalan)
    TextView uangJalanText;

    @BindView(R.id.uang_jalan_content_tv_additional_amount)
    TextView additionalAmountText;

    @BindView(R.id.uang_jalan_content_tv_additional_desc)
    TextView additionalDescText;

    @BindView(R.id.uang_jalan_content_tv_total_uang_jalan)
    TextView totalAmountText;

    @BindView(R.id.uang_jalan_content_tv_contact)
    TextView contactText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflating and binding run before super.onCreate, so bindData can use every bound view.
        setupView();
        super.onCreate(savedInstanceState);
        bindData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item acts, but true is returned for every item.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    private void setupView() {
        setContentView(R.layout.activity_uang_jalan_supir_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindData() {
        // Every value on this screen is read from Cache.getInstance().getDriverTask(), and each
        // line fetches it again.
        orderNoText.setText(Cache.getInstance().getDriverTask().Order.OrderNo);
        transactionDateText.setText(Utility.formatDate(Cache.getInstance().getDriverTask().TaskDate));
        // The base amount is TotalAmount minus AdditionalAmount. For example, a total of 500000
        // with an additional 100000 shows 400000 here and 500000 as the total.
        double uangJalan = Cache.getInstance().getDriverTask().TotalAmount - Cache.getInstance().getDriverTask().AdditionalAmount;
        uangJalanText.setText(Utility.formatNumericWithCurrency(uangJalan));
        additionalAmountText.setText(Utility.formatNumericWithCurrency(Cache.getInstance().getDriverTask().AdditionalAmount));
        additionalDescText.setText(Cache.getInstance().getDriverTask().AdditionalDescription);
        totalAmountText.setText(Utility.formatNumericWithCurrency(Cache.getInstance().getDriverTask().TotalAmount));
        // The contact name is the OrderExpense user's first and last name, joined by a space.
        contactText.setText(String.format("Mohon kontak %s untuk penerimaan UJ Anda", Cache.getInstance().getDriverTask().OrderExpense.User.FirstName + " " + Cache.getInstance().getDriverTask().OrderExpense.User.LastName));
    }

}
