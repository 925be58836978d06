// Stand-in for the ParcelableGenerator annotation (com.baoyz.pg): marks a class whose checked-in
// X$$Parcelable subclass carries it through a Parcel. No annotation processor runs.
package com.baoyz.pg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Parcelable {
}
