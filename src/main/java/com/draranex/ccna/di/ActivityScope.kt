/*
 * Custom Dagger scope: a binding marked with it is created once per subcomponent instance.
 */
package com.draranex.ccna.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
