// Stands in for the rewarded-video ad SDK's IOpenWebListener (com.ss.android.excitingvideo). The host hands the
// runtime no ad SDK (every getter returns null), so no member of it is called.
package com.ss.android.excitingvideo;

public interface IOpenWebListener {
}
