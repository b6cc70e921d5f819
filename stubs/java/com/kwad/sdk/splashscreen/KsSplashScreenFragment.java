// Stand-in for the ad SDK com.kwad.sdk, written for this project: the older API.
// Shows a plain view for five seconds, then reports the end of the showing.
package com.kwad.sdk.splashscreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.kwad.sdk.export.i.KsSplashScreenAd;
import stubs.ads.PlainAd;

public class KsSplashScreenFragment extends Fragment {
    private final KsSplashScreenAd.SplashScreenAdInteractionListener l;

    public KsSplashScreenFragment() { this(null); }

    public KsSplashScreenFragment(KsSplashScreenAd.SplashScreenAdInteractionListener l) { this.l = l; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        if (l == null) return new View(requireContext());
        return PlainAd.splash(requireContext(), 5, l::onAdShowStart, null, l::onAdShowEnd);
    }
}
