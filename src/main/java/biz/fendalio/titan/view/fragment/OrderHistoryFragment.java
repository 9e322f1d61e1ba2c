/*
 * Inflates the order-history layout and sets the host's title on each resume, and loads no data
 * itself. onOrderSelected forwards an order id to the host under ITEM_TYPE.ORDER, and onAttach
 * requires the host to implement OnFragmentInteractionListener.
 */
package biz.fendalio.titan.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.fendalio.titan.R;
import biz.fendalio.titan.application.Constant;

import java.util.UUID;

public class OrderHistoryFragment extends BaseFragment {

    public static OrderHistoryFragment newInstance() {
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_history, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title is restored when this fragment comes back into view.
        mListener.onChangeTitle("Riwayat Order");
    }

    public void onOrderSelected(UUID orderId) {
        // The guard covers calls made after onDetach has cleared mListener.
        if (mListener != null) {
            mListener.onItemSelected(Constant.ITEM_TYPE.ORDER, orderId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails here, at attach time.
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
}
