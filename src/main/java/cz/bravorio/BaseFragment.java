package cz.bravorio;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that are not lists: settings and maps.
 */
public abstract class BaseFragment extends Fragment {
}
