/*
 * Declares an empty fragment type extending BaseFragment, with no behavior of its own.
 */
package biz.fendalio.titan.view.fragment;

public class OrderDetailFragment extends BaseFragment {
}
