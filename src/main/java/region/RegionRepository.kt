/*
 * Loads a province, city and area tree from a JSON asset and emits it through a flow.
 * loadRegionsFlow reads the asset as text and parses the top array with parseProvinces, which
 * calls parseCities for each province and parseAreas for each city. Each level reads code and name
 * and stores its children as a list on the parent model.
 */
package region

import android.content.Context
import app.region2.AreaModel
import app.region2.CityModel
import app.region2.ProvinceModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONArray
import org.json.JSONException
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object RegionRepository {
    private fun readAssetText(context: Context, assetPath: String): String {
        val result = StringBuilder()
        try {
            // readLine drops line endings, so the lines are joined with no separators, which JSON
            // text does not need.
            BufferedReader(InputStreamReader(context.assets.open(assetPath))).use { br ->
                while (true) {
                    val line = br.readLine() ?: break
                    result.append(line)
                }
            }
        } catch (e: IOException) {
            // An unreadable asset gives empty text instead of an exception, so loadRegionsFlow
            // never sees an IOException.
            return ""
        }

        return result.toString()
    }

    /**
     * A missing or empty array leaves the city's areas as they were, which is the empty list that
     * parseCities set.
     */
    private fun parseAreas(cityEntity: CityModel, areaArray: JSONArray?) {
        if (areaArray == null || areaArray.length() == 0) {
            return
        }

        val areas = mutableListOf<AreaModel>()
        for (i in 0 until areaArray.length()) {
            val areaEntity = AreaModel()
            val areaObj = areaArray.optJSONObject(i)
            areaEntity.code = areaObj.optString("code")
            areaEntity.name = areaObj.optString("name")
            areas.add(areaEntity)
        }

        cityEntity.areas = areas.toList()
    }

    private fun parseCities(provinceEntity: ProvinceModel, cityArray: JSONArray?) {
        if (cityArray == null || cityArray.length() == 0) {
            return
        }

        val cities = mutableListOf<CityModel>()
        for (i in 0 until cityArray.length()) {
            val cityEntity = CityModel()
            val cityObj = cityArray.optJSONObject(i)
            cityEntity.code = cityObj.optString("code")
            cityEntity.name = cityObj.optString("name")
            // The areas are set before parseAreas runs, so a city with no areas still holds an
            // empty list.
            cityEntity.areas = mutableListOf()
            cities.add(cityEntity)

            val areaArray = cityObj.optJSONArray("areas")
            parseAreas(cityEntity, areaArray)
        }

        provinceEntity.cities = cities.toList()
    }

    /**
     * Emits exactly one list when collected: the parsed provinces, or an empty list when the text
     * does not parse as a JSON array. The asset path is passed in the parameter named text.
     */
    fun loadRegionsFlow(context: Context, text: String): Flow<List<ProvinceModel>> = flow {
        try {
            val provinceJsonArray = JSONArray(readAssetText(context, text))
            val list = parseProvinces(provinceJsonArray)
            emit(list)
        } catch (e: JSONException) {
            // fallback to empty list
            emit(emptyList<ProvinceModel>())
        }
    }

    private fun parseProvinces(provinceArray: JSONArray): List<ProvinceModel> {
        val provinces = mutableListOf<ProvinceModel>()
        for (i in 0 until provinceArray.length()) {
            val provinceEntity = ProvinceModel()
            val provinceObj = provinceArray.optJSONObject(i)
            provinceEntity.code = provinceObj.optString("code")
            provinceEntity.name = provinceObj.optString("name")
            // The cities are set before parseCities runs, so a province without cities keeps an
            // empty list.
            provinceEntity.cities = mutableListOf()
            provinces.add(provinceEntity)

            val cityArray = provinceObj.optJSONArray("cities")
            parseCities(provinceEntity, cityArray)
        }

        return provinces.toList()
    }
}
