package androidx.databinding;

/**
 * Entry mapper that DataBindingUtil creates with new DataBinderMapperImpl(); it merges the app's
 * mapper, which lists the library modules' mappers as its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jalnono.main.DataBinderMapperImpl());
  }
}
