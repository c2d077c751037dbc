/*
 * Built with a single mapper added. MergedDataBinderMapper asks each added mapper in turn for a
 * layout's binding.
 */
package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil creates: it joins the app's mapper, which brings in the
 * mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new org.brarovio.vpn.DataBinderMapperImpl());
  }
}
