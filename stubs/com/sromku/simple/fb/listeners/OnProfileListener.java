// Stand-in for Simple Facebook (com.sromku.simple.fb.listeners): OnProfileListener, receives the requested profile.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public interface OnProfileListener {
    void onComplete(Profile response);
}
