/*
 * An empty support-library fragment with no layout or behaviour of its own.
 */
package com.tellazo.personal.fragment;

import android.support.v4.app.Fragment;

public class ActivityFragment extends Fragment {

}
