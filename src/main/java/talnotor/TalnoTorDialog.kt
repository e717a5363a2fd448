/*
 * Shows a bottom sheet with three wheel pickers for province, city and area, preselected from a
 * region code passed in the arguments, and reports the confirmed choice to the parent fragment
 * manager as a fragment result. onViewCreated wires the buttons, attaches adapters and wheel
 * layout managers, then loads the region tree from "sky_city.json" in a coroutine. The initial
 * province, city and area are found by matching parts of the code, normalized to six digits, and
 * each wheel is then scrolled to its match. The three selected-index fields are the shared state:
 * the initial load and the wheel callbacks write them, and the confirm button reads them to build
 * a GeoLocation. Picking a province or city refills the wheels below it and resets their indexes
 * to zero.
 */
package talnotor

import app.region.AreaAdapter
import app.region.CityAdapter
import app.region.ProvinceAdapter
import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import app.lanravel.binding.AreaPickerBinding
import app.lanravel.real.view.recycler.layoutmanager.WheelPickerLayoutManager
import com.alibaba.fastjson.JSON
import coroutine.CoroutineLauncher
import app.dialog2.BottomSheetPage
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import geo.GeoLocation
import region.RegionRepository
import app.support.hasViewLifecycleOwner
import app.support.viewBinding
import app.util.ToastUtils

class TalnoTorDialog : BottomSheetPage(R.layout.dialog_sky_location) {

    companion object {
        /**
         * Stores the code under "ad_code". A null code is replaced with the fixed default
         * "110101", so an instance made here never carries a null argument.
         */
        fun newInstance(adCode: String?): TalnoTorDialog {
            return TalnoTorDialog().apply {
                arguments = Bundle().apply {
                    putString("ad_code", adCode ?: "110101")
                }
            }
        }
    }

    override fun getTheme() = R.style.theme_bottom_sheet_dialog

    private val binding by viewBinding(AreaPickerBinding::bind)
    private val provinceAdapter by lazy(LazyThreadSafetyMode.NONE) { ProvinceAdapter() }
    private val cityAdapter by lazy(LazyThreadSafetyMode.NONE) { CityAdapter() }
    private val areaAdapter by lazy(LazyThreadSafetyMode.NONE) { AreaAdapter() }

    /**
     * These are indexes into the adapters' lists. They start at 0 and only point at real entries
     * once the load has filled the adapters.
     */
    private var selectedProvinceIndex: Int = 0
    private var selectedCityIndex: Int = 0
    private var selectedAreaIndex: Int = 0

    /**
     * Holds the raw code from the arguments. It is set in onViewCreated and read later by
     * normalizeAdCode.
     */
    private var adCode: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before loadSkyCityData, which derives all three lookup codes from this
        // value.
        adCode = requireArguments().getString("ad_code") ?: ""

        // Listeners and adapters are attached before loading starts, so the lists submitted by the
        // load land on wheels that already have layout managers.
        onClick()
        setupPickers()
        loadSkyCityData()
    }

    private fun onClick() {
        binding.cancelView.setOnClickListener { onCloseClick(it) }
        binding.doneView.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // getOrNull returns null for an empty list or an out-of-range index, so confirming with
        // nothing loaded gives null fields instead of throwing.
        val province = provinceAdapter.list.getOrNull(selectedProvinceIndex)
        val city = cityAdapter.list.getOrNull(selectedCityIndex)
        val area = areaAdapter.list.getOrNull(selectedAreaIndex)

        // Most specific non-empty code wins: area, then city, then province
        val geoLocation = GeoLocation(
            province = province?.name,
            city = city?.name,
            area = area?.name,
            adCode = area?.code.takeUnless { it.isNullOrEmpty() } ?: city?.code.takeUnless { it.isNullOrEmpty() } ?: province?.code,
        )

        // The location is sent as a JSON string. The caller must listen on this request key on the
        // parent fragment manager and parse the "bundle_location" entry.
        val bundle = Bundle().apply { putString("bundle_location", JSON.toJSONString(geoLocation)) }
        parentFragmentManager.setFragmentResult("TalnoTorDialog.request_key", bundle)
        dismiss()
    }

    // Pads the ad code with zeros to six digits
    private fun normalizeAdCode(): String {
        // An empty code falls back to "110000". Codes longer than six characters are returned
        // unchanged, and callers read only their first six. For example, "3201" becomes "320100".
        if (adCode.isEmpty()) return "110000"
        return when (adCode.length) {
            1 -> adCode + "00000"
            2 -> adCode + "0000"
            3 -> adCode + "000"
            4 -> adCode + "00"
            5 -> adCode + "0"
            else -> adCode
        }
    }

    private fun loadSkyCityData() {
        val normalizeAdCode = normalizeAdCode()

        // The code is split into three pairs of two digits. For example, "320105" gives province
        // "320000", city "320100" and area "320105".
        val provinceCode = "${normalizeAdCode.substring(0, 2)}0000"
        var cityCode = "${normalizeAdCode.substring(0, 2)}${normalizeAdCode.substring(2, 4)}00"
        val areaCode = "${normalizeAdCode.substring(0, 2)}${normalizeAdCode.substring(2, 4)}${normalizeAdCode.substring(4, 6)}"

        var findProvinceCode = ""
        var findCityCode = ""
        var findAreaCode = ""

        // The region file is read on Dispatchers.IO through flowOn. The callback given to
        // catchNetworkWithCallback shows its argument as a toast.
        CoroutineLauncher.launch(this) {
            val flow = RegionRepository
                .loadRegionsFlow(requireActivity(), "sky_city.json")
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
            flow.collect { provinces ->
                provinceAdapter.submitList(provinces)
                // There is no break here, so the last province with a matching code wins. If none
                // matches, findProvinceCode stays empty.
                for (province in provinces) {
                    if (province.code == provinceCode) {
                        findProvinceCode = province.code ?: ""
                    }
                }
                val currentProvinceIndex = provinceAdapter.indexOfCode(findProvinceCode)
                selectedProvinceIndex = currentProvinceIndex
                val currentProvince = provinceAdapter.list.getOrNull(currentProvinceIndex)

                val cities = currentProvince?.cities
                // For a province with no cities, the loading view is hidden at once, and the city
                // and area wheels keep whatever they already held.
                if (cities.isNullOrEmpty()) {
                    binding.loadingView.visibility = View.GONE
                    return@collect
                }

                cityAdapter.submitList(cities)
                for (city in cities) {
                    // Only the first four digits of each city code are compared, so a city matches
                    // on its prefix whatever its last two digits are.
                    val key = city.code?.substring(0, 4) + "00"
                    if (key == cityCode) {
                        findCityCode = city.code ?: ""
                        break
                    }
                }

                // No exact city match: fall back to the province-level code
                if (findCityCode.isEmpty()) {
                    // For example, with "110101" and no city keyed "110100", this looks for a city
                    // whose first four digits are "1100". With no break, the last such city wins.
                    cityCode = normalizeAdCode.substring(0, 2) + "0000"
                    for (city in cities) {
                        val key = city.code?.substring(0, 4) + "00"
                        if (key == cityCode) {
                            findCityCode = city.code ?: ""
                        }
                    }
                }

                val currentCityIndex = cityAdapter.indexOfCode(findCityCode)
                selectedCityIndex = currentCityIndex
                val currentCity = cityAdapter.list.getOrNull(currentCityIndex)

                val areas = currentCity?.areas
                // The area list is submitted even when it is null or empty, which replaces any
                // areas left from a previous selection.
                if (areas.isNullOrEmpty()) {
                    areaAdapter.submitList(areas)
                    // The wheel scrolls are staggered at 100 ms and 200 ms, and the loading view
                    // is hidden at 300 ms. Each callback checks hasViewLifecycleOwner first, so
                    // nothing touches the binding after the view is gone.
                    binding.provinceRecyclerView.postDelayed({
                        if (hasViewLifecycleOwner()) {
                            binding.provinceRecyclerView.scrollToPosition(currentProvinceIndex)
                        }
                    }, 100)
                    binding.cityRecyclerView.postDelayed({
                        if (hasViewLifecycleOwner()) {
                            binding.cityRecyclerView.scrollToPosition(currentCityIndex)
                        }
                    }, 200)
                    binding.loadingView.postDelayed({
                        if (hasViewLifecycleOwner()) {
                            binding.loadingView.visibility = View.GONE
                        }
                    }, 300)
                    return@collect
                }

                areaAdapter.submitList(areas)
                for (area in areas) {
                    if (area.code == areaCode) {
                        findAreaCode = area.code ?: ""
                    }
                }

                // If no area matches, the area wheel starts at its first entry.
                var currentAreaIndex = 0
                if (findAreaCode.isNotEmpty()) {
                    currentAreaIndex = areaAdapter.indexOfCode(findAreaCode)
                }
                selectedAreaIndex = currentAreaIndex

                // This uses the same staggered order as the branch above, with the area wheel
                // scrolling at 300 ms alongside hiding the loading view.
                binding.provinceRecyclerView.postDelayed({
                    if (hasViewLifecycleOwner()) {
                        binding.provinceRecyclerView.scrollToPosition(currentProvinceIndex)
                    }
                }, 100)
                binding.cityRecyclerView.postDelayed({
                    if (hasViewLifecycleOwner()) {
                        binding.cityRecyclerView.scrollToPosition(currentCityIndex)
                    }
                }, 200)
                binding.areaRecyclerView.postDelayed({
                    if (hasViewLifecycleOwner()) {
                        binding.areaRecyclerView.scrollToPosition(currentAreaIndex)
                    }
                }, 300)
                binding.loadingView.postDelayed({
                    if (hasViewLifecycleOwner()) {
                        binding.loadingView.visibility = View.GONE
                    }
                }, 300)
            }
        }
    }

    private fun setupProvinceRecycler() {
        binding.provinceRecyclerView.apply {
            adapter = provinceAdapter

            // Each wheel uses a vertical, non-reversed WheelPickerLayoutManager. Its
            // selectedListener receives the view holder that became selected, whose
            // bindingAdapterPosition gives the index.
            val provinceLayoutManager = WheelPickerLayoutManager(requireContext(), RecyclerView.VERTICAL, false, 0.8f)
            // A province change cascades into the city and area wheels through onProvinceSelected.
            provinceLayoutManager.selectedListener = {
                val provincePosition = it.bindingAdapterPosition
                onProvinceSelected(provincePosition)
            }
            layoutManager = provinceLayoutManager
        }
    }

    private fun setupCityRecycler() {
        binding.cityRecyclerView.apply {
            adapter = cityAdapter

            val cityLayoutManager = WheelPickerLayoutManager(requireContext(), RecyclerView.VERTICAL, false, 0.8f)
            cityLayoutManager.selectedListener = {
                val cityPosition = it.bindingAdapterPosition
                onCitySelected(cityPosition)
            }
            layoutManager = cityLayoutManager
        }
    }

    private fun setupAreaRecycler() {
        binding.areaRecyclerView.apply {
            adapter = areaAdapter

            val areaLayoutManager = WheelPickerLayoutManager(requireContext(), RecyclerView.VERTICAL, false, 0.8f)
            // Area is the last level, so a selection here only records its index and refills
            // nothing.
            areaLayoutManager.selectedListener = {
                selectedAreaIndex = it.bindingAdapterPosition
            }
            layoutManager = areaLayoutManager
        }
    }

    private fun setupPickers() {
        setupProvinceRecycler()
        setupCityRecycler()
        setupAreaRecycler()
    }

    private fun onCitySelected(cityPosition: Int) {
        selectedCityIndex = cityPosition
        // Any city change resets the area to the first entry, which the doOnPreDraw scroll below
        // then shows.
        selectedAreaIndex = 0
        val city = cityAdapter.list.getOrNull(cityPosition)
        val areas = city?.areas
        if (!areas.isNullOrEmpty()) {
            areaAdapter.submitList(areas)
            // doOnPreDraw waits until the new list is about to be drawn, then scrolls to
            // selectedAreaIndex, which was just reset to 0.
            binding.areaRecyclerView.doOnPreDraw {
                binding.areaRecyclerView.scrollToPosition(selectedAreaIndex)
            }
        } else {
            // Passing null to submitList replaces the area wheel's contents when the city has no
            // areas.
            areaAdapter.submitList(null)
        }
    }

    private fun onProvinceSelected(provincePosition: Int) {
        selectedProvinceIndex = provincePosition
        // Both lower levels reset to zero, so the areas shown come from the first city of the new
        // province.
        selectedCityIndex = 0
        selectedAreaIndex = 0
        val province = provinceAdapter.list.getOrNull(provincePosition)
        val cities = province?.cities
        if (!cities.isNullOrEmpty()) {
            cityAdapter.submitList(cities)
            binding.cityRecyclerView.doOnPreDraw {
                binding.cityRecyclerView.scrollToPosition(selectedCityIndex)
            }
            // The city list is read right after it is submitted, to fill the area wheel for the
            // city at index 0.
            val city = cityAdapter.list.getOrNull(selectedCityIndex)
            val areas = city?.areas
            if (!areas.isNullOrEmpty()) {
                areaAdapter.submitList(areas)
                binding.areaRecyclerView.doOnPreDraw {
                    binding.areaRecyclerView.scrollToPosition(selectedAreaIndex)
                }
            } else {
                areaAdapter.submitList(null)
            }
        } else {
            // For a province without cities, both lower wheels are given null lists.
            cityAdapter.submitList(null)
            areaAdapter.submitList(null)
        }
    }
}
