/*
 * Holds a city's name, code and list of areas, all nullable.
 */
package app.region2

data class CityModel(var name: String? = null, var code: String? = null, var areas: List<AreaModel>? = null) {

}
