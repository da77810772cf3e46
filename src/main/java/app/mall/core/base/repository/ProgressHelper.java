/*
 * Checks only that the given data source is non-null and keeps no state.
 */
package app.mall.core.base.repository;

import com.cyrelia.mallshop.discount.repository.datasource.RemoteDataSource;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressHelper {
   
   public ProgressHelper(final RemoteDataSource mainDatasource) {
      Intrinsics.checkNotNullParameter(mainDatasource, "mainDatasource");
   }
}
