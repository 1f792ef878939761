/*
 * Empty base class over the support-library Fragment that adds no behaviour.
 */
package com.ixrivex.android.lite.activity.maintab.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
