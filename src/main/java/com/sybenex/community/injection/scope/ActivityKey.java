package com.sybenex.community.injection.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * The scope of an activity's injector: what its subcomponent provides lives as long as the
 * activity it injects (the previous-chat screen's).
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityKey {
}
