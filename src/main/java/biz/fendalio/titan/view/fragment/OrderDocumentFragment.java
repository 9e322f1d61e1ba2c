/*
 * Shows the header fields and main document of the order detail held in Cache, with a two-column
 * grid of that order's extra documents below. Everything is read from Cache on each onResume
 * rather than passed in, so the order detail must already be in Cache before this fragment
 * resumes. Tapping the main image or a grid item opens that document's content URL through an
 * ACTION_VIEW intent. Users for whom isKraniRCOrExim() is true can also reach
 * UploadDocumentActivity, either from the options menu to add a document or from an unverified
 * grid item to change it.
 */
package biz.fendalio.titan.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.application.TitanApplication;
import biz.fendalio.titan.common.Cache;
import biz.fendalio.titan.common.Utility;
import biz.fendalio.titan.common.entity.OrderDocument;
import biz.fendalio.titan.common.url.GlideHeaders;
import biz.fendalio.titan.view.UploadDocumentActivity;
import biz.fendalio.titan.view.adapter.BaseRecycleAdapter;
import biz.fendalio.titan.view.adapter.OrderDocumentAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.UUID;

public class OrderDocumentFragment extends BaseFragment implements BaseRecycleAdapter.AdapterOnClickListener {


    /**
     * Bundle key shared by newInstance, which writes it, and onCreate, which reads it back.
     */
    private static final String PARAM_ENABLE_ADD = "enableAdd";
    /**
     * Column count for the GridLayoutManager that bindData installs on the document grid.
     */
    private static final int NUMBER_OF_COLUMN = 2;
    /**
     * Stays false when the fragment has no arguments or the key is absent.
     */
    private boolean mEnableAddDocument;

    @BindView(R.id.order_document_tv_order_no)
    TextView orderNoText;

    @BindView(R.id.order_document_tv_order_date)
    TextView orderDateText;

    @BindView(R.id.order_document_tv_product_type)
    TextView productTypeText;

    @BindView(R.id.order_document_tv_document_type)
    TextView documentTypeText;

    @BindView(R.id.order_document_tv_document_no)
    TextView documentNoText;

    @BindView(R.id.order_document_tv_release_date)
    TextView documentReleaseDateText;

    @BindView(R.id.order_document_tv_expiry_date)
    TextView documentExpiryDateText;

    @BindView(R.id.order_document_iv_order_document)
    ImageView documentImage;

    @BindView(R.id.order_document_rv_main)
    RecyclerView mOrderDocumentRecycleView;

    /**
     * Replaced by a new adapter on every bindData call rather than updated in place.
     */
    OrderDocumentAdapter mOrderDocumentAdapter;

    /**
     * The flag goes into the arguments bundle, not a field, so the system can hand it back when it
     * recreates the fragment.
     */
    public static OrderDocumentFragment newInstance(boolean enableAdd) {
        OrderDocumentFragment fragment = new OrderDocumentFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_ENABLE_ADD, enableAdd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has null arguments, and the flag then keeps its
        // default of false.
        if (getArguments() != null) {
            mEnableAddDocument = getArguments().getBoolean(PARAM_ENABLE_ADD, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_document, container, false);
        // Fills the @BindView fields. It must run before setupView, which attaches a listener to
        // documentImage.
        ButterKnife.bind(this, view);
        setupView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on every resume means that returning from UploadDocumentActivity or an
        // external viewer redraws from whatever Cache holds at that moment.
        bindData();
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host held in the inherited mListener.
        mListener = null;
    }

    @Override
    public void onRecycleViewItemClick(Object object) {
        // The cast holds because bindData builds the adapter from the order's OrderDocuments list.
        final OrderDocument orderDocument = (OrderDocument)object;

        // Users for whom isKraniRCOrExim() is true and whose document is unverified may edit it.
        // With content present they choose view or change; without content they go straight to the
        // upload screen. All other cases are view-only: a verified document with MimeType
        // "application/pdf" simply opens in the viewer, and one with an empty MimeType only shows
        // an info toast.
        if(Cache.getInstance().getCurrentUser().isKraniRCOrExim() && !orderDocument.IsVerified){
            if(!TextUtils.isEmpty(orderDocument.MimeType)){
                // The positive button opens the viewer and the negative button opens the upload
                // screen with this document. Both callbacks capture the final orderDocument.
                new MaterialDialog.Builder(getContext())
                        .title("Dokumen")
                        .content("Lihat atau Ubah Dokumen ?")
                        .positiveText("Lihat")
                        .negativeText("Ubah")
                        .theme(Theme.LIGHT)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                openImage(orderDocument);
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        openUploadDocumentActivity(orderDocument);
                    }
                }).show();
            } else{
                // An empty MimeType counts as no uploaded content, so there is nothing to view and
                // only editing is offered.
                openUploadDocumentActivity(orderDocument);
            }
        } else{
            if(!TextUtils.isEmpty(orderDocument.MimeType)){
                openImage(orderDocument);
            } else{
                Toasty.info(getContext(),"Dokumen belum tersedia ", Toast.LENGTH_SHORT, true).show();
            }

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only these users get the add-document item, so the action_add_document case below can be
        // reached only by them.
        if(Cache.getInstance().getCurrentUser().isKraniRCOrExim()){
            inflater.inflate(R.menu.order_document_menu, menu);
        }


        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_document:
               // Passing null sends no "orderDocument" extra, which the upload screen receives as
               // a new document rather than an edit.
               openUploadDocumentActivity(null);
                return true;

        }

        return super.onOptionsItemSelected(item);

    }

    private void setupView(){

        // Cache is read when the image is clicked, not when the listener is attached, so the click
        // always acts on the current order. An empty MimeType means the order has no main document
        // yet.
        documentImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(Cache.getInstance().getOrderDetail().Order.MimeType)){
                    openImage(Cache.getInstance().getOrderDetail().Order.OrderId);
                } else{
                    Toasty.info(getContext(),"Dokumen belum tersedia ", Toast.LENGTH_SHORT, true).show();
                }

            }
        });


    }

    /**
     * Every field is read through Cache.getInstance().getOrderDetail().Order. A null order detail,
     * Order, CustomerRoute, Product, ProductType or DocumentType throws here, so all of them must
     * be set before resume.
     */
    private void bindData(){
        orderNoText.setText(Cache.getInstance().getOrderDetail().Order.OrderNo);
        orderDateText.setText(Utility.formatDate(Cache.getInstance().getOrderDetail().Order.OrderDate));
        productTypeText.setText(Cache.getInstance().getOrderDetail().Order.CustomerRoute.Product.ProductType.ProductTypeName);
        documentTypeText.setText(Cache.getInstance().getOrderDetail().Order.DocumentType.toString());
        documentNoText.setText(Cache.getInstance().getOrderDetail().Order.DocumentNumber);
        documentReleaseDateText.setText(Utility.formatDate(Cache.getInstance().getOrderDetail().Order.DocumentReleaseDate));
        documentExpiryDateText.setText(Utility.formatDate(Cache.getInstance().getOrderDetail().Order.DocumentExpiryDate));

        // When MimeType is empty, documentImage is left showing whatever it showed before.
        if(!TextUtils.isEmpty(Cache.getInstance().getOrderDetail().Order.MimeType)){
            // Only jpeg, png and jpg, compared case-insensitively, are drawn as a preview. Any
            // other non-empty type, such as "application/pdf", falls through to the PDF download
            // icon.
            if(Cache.getInstance().getOrderDetail().Order.MimeType.equalsIgnoreCase("image/jpeg") ||
                    Cache.getInstance().getOrderDetail().Order.MimeType.equalsIgnoreCase("image/png") ||
                    Cache.getInstance().getOrderDetail().Order.MimeType.equalsIgnoreCase("image/jpg")){
                // This is the same path openImage(UUID) opens, so the preview and the viewer show
                // the same resource. Glide gets the URL wrapped with Constant.getRetrofitAuthKey()
                // through GlideHeaders so that the request carries it.
                String url = TitanApplication.getBaseUrl() + "api/Order/Document/Content/" + Cache.getInstance().getOrderDetail().Order.OrderId.toString() ;
                Glide.with(this).load(GlideHeaders.getUrlWithHeaders(url,Constant.getRetrofitAuthKey()))
                        .into(documentImage);
            } else if(!Cache.getInstance().getOrderDetail().Order.MimeType.equalsIgnoreCase("")){
                Glide.with(this).load(R.drawable.ic_download_pdf)
                        .into(documentImage);
            } else{
                Glide.with(this).load(R.drawable.no_image).into(documentImage);
            }
        }



        // The adapter is built from the order's current OrderDocuments list and reports clicks
        // back to onRecycleViewItemClick.
        mOrderDocumentAdapter = new OrderDocumentAdapter(getContext(), Cache.getInstance().getOrderDetail().Order.OrderDocuments);
        mOrderDocumentAdapter.setOnItemClickListener(OrderDocumentFragment.this);
        mOrderDocumentRecycleView.setAdapter(mOrderDocumentAdapter);
        mOrderDocumentRecycleView.setLayoutManager(new GridLayoutManager(getContext(), NUMBER_OF_COLUMN));
    }

    /**
     * Opens the order's main document in an external viewer. The viewer is any app, so it gets no
     * Authorization value.
     */
    private void openImage(UUID orderId){
        String url =  TitanApplication.getBaseUrl() + "api/Order/Document/Content/" + orderId ;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);

    }

    private void openImage(OrderDocument orderDocument){
        // Unlike the main document, an extra document's URL needs both the order id and the
        // document id, joined by a slash.
        String url =  TitanApplication.getBaseUrl() + "api/OrderDocument/Content/" + Cache.getInstance().getOrderDetail().Order.OrderId.toString() + "/" + orderDocument.OrderDocumentId.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);

    }

    /**
     * A null document opens the screen empty for a new upload. A non-null document is sent as Gson
     * JSON under "orderDocument", and the receiving activity must read that same key.
     */
    private void openUploadDocumentActivity(OrderDocument document){
        Intent intent = new Intent(getContext(), UploadDocumentActivity.class);
        if(document != null){
            intent.putExtra("orderDocument",new Gson().toJson(document));
        }

        startActivity(intent);
    }
}
