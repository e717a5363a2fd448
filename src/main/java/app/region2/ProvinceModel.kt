/*
 * Holds a province's name, code and cities, the top of the nested tree.
 */
package app.region2

data class ProvinceModel(var name: String? = null, var code: String? = null, var cities: List<CityModel>? = null) {

}
