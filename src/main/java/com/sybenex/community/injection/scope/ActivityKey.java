package com.sybenex.community.injection.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * The scope of what one activity's subcomponent provides: one binding, view model and adapter per
 * screen.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityKey {
}
