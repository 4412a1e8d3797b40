/*
 * Empty class that carries androidx data binding's @BindingBuildInfo annotation.
 */
package com.sybenex.community;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class BindingInfoMarker {
}
