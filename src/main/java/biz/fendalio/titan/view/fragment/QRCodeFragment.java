/*
 * Displays a QR code built from the current user's id and sets the host's title on every resume.
 * onCreateView binds the ImageView and calls bindData, which encodes the cached user's UserId as
 * text into a 500 by 500 QR bit matrix, turns it into a Bitmap and puts it in the image view. The
 * host activity must implement OnFragmentInteractionListener.
 */
package biz.fendalio.titan.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;
import biz.fendalio.titan.common.Cache;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import es.dmoral.toasty.Toasty;

import java.util.UUID;

public class QRCodeFragment extends BaseFragment {


    @BindView(R.id.qrcode_iv_code) ImageView qrCodeImage;

    public QRCodeFragment() {
    }

    public static QRCodeFragment newInstance() {
        QRCodeFragment fragment = new QRCodeFragment();
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // showNotification from the base class works on the menu before the superclass handles it.
        showNotification(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is set again whenever this fragment returns to the
        // front.
        mListener.onChangeTitle("Scan QR Code");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);

        ButterKnife.bind(this, view);

        // Both branches rebuild the bitmap, so a restored fragment regenerates the code rather
        // than taking it from saved state.
        if (savedInstanceState == null) {
            setupView();

            bindData();

        }else{

            bindData();

            setupView();
        }
        return view;
    }


    /**
     * Hands an order id to the host as an ORDER item; the null check skips the call once onDetach
     * has cleared mListener.
     */
    public void onOrderSelected(UUID orderId) {
        if (mListener != null) {
            mListener.onItemSelected(Constant.ITEM_TYPE.ORDER, orderId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void bindData(){

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // The text is UserId.toString() and the matrix is 500 by 500; a missing current user
            // throws NullPointerException here, which the catch below does not handle since it
            // covers only WriterException.
            BitMatrix bitMatrix = multiFormatWriter.encode(Cache.getInstance().getCurrentUser().UserId.toString(), BarcodeFormat.QR_CODE,500,500);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            qrCodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On an encoding failure the stack trace is printed and the message toasted, and the
            // image view is left as it was.
            e.printStackTrace();
            Toasty.error(getContext(), "Error : " + e.getMessage(), Toast.LENGTH_SHORT,true).show();
        }
    }

    private void setupView(){

    }
}
