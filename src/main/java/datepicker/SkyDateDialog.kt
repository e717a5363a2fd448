/*
 * Shows a bottom sheet with year, month and day wheel pickers limited to the span from 60 to 18
 * years before now, and returns the chosen date as a millisecond timestamp through a fragment
 * result. onViewCreated builds the start, end and selected calendars and clamps the selection into
 * range before bindClicks and setupPickers run, because every picker setup reads those lateinit
 * calendars. Pickers are set up year, then month, then day, since the month list depends on the
 * year and the day list on both. Each wheel's listener rebuilds the lists below it, maps
 * selectedMonth and selectedDay through the rebuilt lists, and refreshes the age and zodiac title.
 */
package datepicker

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnPreDraw
import app.dialog2.BottomSheetPage
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.DatePickerBinding
import app.lanravel.real.view.recycler.layoutmanager.WheelPickerLayoutManager
import datepicker2.DayAdapter
import datepicker2.MonthAdapter
import datepicker2.YearAdapter
import androidx.fragment.app.setFragmentResult
import zodiac.Zodiac
import java.util.Calendar
import java.util.Date

class SkyDateDialog : BottomSheetPage(R.layout.dialog_sky_date) {
    private val binding by viewBinding(DatePickerBinding::bind)

    /**
     * Taken once when the dialog is created; both range bounds take their year from it.
     */
    private val today: Calendar = Calendar.getInstance().apply {
        setTime(Date())
    }
    /**
     * Lower bound of the range, assigned in onViewCreated; any picker setup or list rebuild that
     * runs before that assignment fails on the uninitialized lateinit.
     */
    private lateinit var startCalender: Calendar
    private lateinit var endCalender: Calendar
    /**
     * Initial selection, already clamped between startCalender and endCalender before any picker
     * reads it.
     */
    private lateinit var selectCalender: Calendar
    /**
     * These defaults are overwritten in onViewCreated before any picker or title reads them.
     */
    private var selectedYear: Int = 1995
    /**
     * Month is 1-based (1 is January), unlike Calendar.MONTH, so each conversion adds or subtracts
     * 1.
     */
    private var selectedMonth: Int = 1
    private var selectedDay: Int = 1

    // 创建 adapter
    private val yearAdapter: YearAdapter by lazy(LazyThreadSafetyMode.NONE) {
        YearAdapter()
    }
    private val monthAdapter: MonthAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MonthAdapter()
    }
    private val dayAdapter: DayAdapter by lazy(LazyThreadSafetyMode.NONE) {
        DayAdapter()
    }

    companion object {
        /**
         * A null timeStamp leaves the key out of the bundle, so onViewCreated uses its default
         * timestamp.
         */
        fun newInstance(timeStamp: Long?): SkyDateDialog {
            val skyDateDialog = SkyDateDialog()
            val bundle = Bundle()
            timeStamp?.let {
                bundle.putLong("bundle_timestamp", it)
            }
            skyDateDialog.arguments = bundle
            return skyDateDialog
        }
    }

    override fun getTheme(): Int = R.style.theme_bottom_sheet_dialog

    private fun setupPickers() {
        // 初始化年份
        setupYearPicker()
        // 初始化月份
        setupMonthPicker()
        // 初始化日
        setupDayPicker()
    }

    private fun bindClicks() {
        binding.cancelView.setOnClickListener {
            dismiss()
        }
        binding.doneView.setOnClickListener {
            // Starts from the current moment and overwrites only year, month and day, so the
            // returned timestamp keeps the time of day at which Done was tapped; selectedMonth 3
            // becomes Calendar month 2.
            val selectCalender = Calendar.getInstance().apply {
                set(selectedYear, selectedMonth - 1, selectedDay)
            }
            val selectTime = selectCalender.time.time
            val result = Bundle().apply {
                putLong("bundle_timestamp", selectTime)
            }
            // The receiver reads the chosen time under the same bundle_timestamp key that
            // newInstance writes.
            setFragmentResult("SkyDateDialog.request_key", result)
            dismiss()
        }
    }

    /**
     * Returns the inclusive range, so (3, 6) gives [3, 4, 5, 6]; an inverted range gives an empty
     * list.
     */
    private fun createRange(startNum: Int, endNum: Int): MutableList<Int> {
        val itemList = mutableListOf<Int>()
        if (startNum > endNum) {
            return itemList
        }
        for (i in startNum..endNum) {
            itemList.add(i)
        }
        return itemList
    }

    private fun formatSelectedDate(): String {
        // Any negative field gives an empty title.
        if (selectedYear < 0 || selectedMonth < 0 || selectedDay < 0) {
            return ""
        }
        val selectCalender = Calendar.getInstance().apply {
            set(selectedYear, selectedMonth - 1, selectedDay)
        }
        val selectedDate = selectCalender.time
        val age = Zodiac.getAge(selectedDate)
        val zodiac = Zodiac.getZodiacName(selectedDate)
        return "$age\u5c81 $zodiac"
    }

    private fun setupDayPicker() {
        binding.dayRecycler.run {
            adapter = dayAdapter
            layoutManager =
                WheelPickerLayoutManager(
                    context = requireContext(),
                    scale = 0.8f
                ).apply {
                    // Only the day changes here, so the day list is left as it is and only the
                    // title is refreshed.
                    this@apply.selectedListener = {
                        selectedDay = dayAdapter.getDayAt(it.bindingAdapterPosition)
                        updateTitle()
                    }
                }
        }
        // 根据年月设置日数
        val year = selectCalender.get(Calendar.YEAR)
        // The day list is built for the month that the month adapter reports at that month's
        // position.
        val monthIndex = monthAdapter.getPositionOfMonth(selectCalender.get(Calendar.MONTH) + 1)
        setSelectedDate(Pair(year, monthAdapter.getMonthAt(monthIndex)))
        // 默认选中日
        selectedDay = selectCalender.get(Calendar.DAY_OF_MONTH)
        scrollDayToSelection()
    }

    private fun setupMonthPicker() {
        binding.monthRecycler.run {
            adapter = monthAdapter
            layoutManager =
                WheelPickerLayoutManager(
                    context = requireContext(),
                    scale = 0.8f
                ).apply {
                    // Days are rebuilt for the new month before selectedDay is looked up, so a day
                    // that no longer exists (31 after switching to February) is replaced by
                    // whatever the adapter reports at that position. The field is written
                    // afterwards through this@SkyDateDialog because the local shadows it.
                    this@apply.selectedListener = {
                        val selectedMonth = monthAdapter.getMonthAt(it.bindingAdapterPosition)
                        setSelectedDate(Pair(selectedYear, selectedMonth))
                        // 判断并选中对应日
                        val dayIndex = dayAdapter.getPositionOfDay(selectedDay)
                        selectedDay = dayAdapter.getDayAt(dayIndex)
                        this@SkyDateDialog.selectedMonth = selectedMonth
                        updateTitle()
                    }
                }
        }
        // 根据年份设置月份份数
        updateMonthsForYear(selectCalender.get(Calendar.YEAR))
        // 默认选中月
        this.selectedMonth = selectCalender.get(Calendar.MONTH) + 1
        scrollMonthToSelection()
    }

    private fun setupYearPicker() {
        binding.yearRecycler.run {
            adapter = yearAdapter
            layoutManager =
                WheelPickerLayoutManager(
                    context = requireContext(),
                    scale = 0.8f
                ).apply {
                    // The order matters: months are rebuilt for newYear first, then the kept month
                    // is looked up among them, then days are rebuilt for that month, and
                    // selectedYear is written last. In the start year, for example, only months
                    // from the start month to 12 remain.
                    this@apply.selectedListener = {
                        val newYear = yearAdapter.getYearAt(it.bindingAdapterPosition)
                        updateMonthsForYear(newYear)
                        // 判断并选中对应月份
                        val monthIndex = monthAdapter.getPositionOfMonth(selectedMonth)
                        selectedMonth = monthAdapter.getMonthAt(monthIndex)
                        setSelectedDate(Pair(newYear, selectedMonth))
                        // 判断并选中对应日
                        val dayIndex = dayAdapter.getPositionOfDay(selectedDay)
                        selectedDay = dayAdapter.getDayAt(dayIndex)
                        selectedYear = newYear
                        updateTitle()
                    }
                }
        }
        // 初始化年份
        val startYear = startCalender.get(Calendar.YEAR)
        val endYear = endCalender.get(Calendar.YEAR)
        yearAdapter.setItems(createRange(startYear, endYear))
        // 选中对应年份
        selectedYear = selectCalender.get(Calendar.YEAR)
        val defaultPosition = yearAdapter.getPositionOfYear(this.selectedYear)
        // The scroll waits until just before the next draw, so the recycler already holds its new
        // items.
        binding.yearRecycler.doOnPreDraw {
            binding.yearRecycler.scrollToPosition(defaultPosition)
        }
    }

    /**
     * Rebuilds the day list for a (year, 1-based month) pair. A month has 31 days by default and
     * 30 for April, June, September and November; February has 29 when the year divides by 4, else
     * 28. In the start year and month the list begins at the start day, and in the end year and
     * month it stops at the end day. For example, a start of 10 March with month 3 of that year
     * gives days 10 to 31.
     */
    @Synchronized
    private fun setSelectedDate(selectDate: Pair<Int, Int>) {
        val year = selectDate.first
        val month = selectDate.second
        var totalDays = 31
        when (month) {
            2 -> {
                totalDays = if (year % 4 == 0) {
                    29
                } else {
                    28
                }
            }
            4, 6, 9, 11 -> {
                totalDays = 30
            }
        }
        if (startCalender.get(Calendar.YEAR) == year) {
            if (startCalender.get(Calendar.MONTH) + 1 == month) {
                val startDayNum = startCalender.get(Calendar.DAY_OF_MONTH)
                dayAdapter.setItems(createRange(startDayNum, totalDays))
                scrollDayToSelection()
                // Returning early skips the end-bound check below; the day scroll has already been
                // queued.
                return
            }
        }
        if (endCalender.get(Calendar.YEAR) == year) {
            if (endCalender.get(Calendar.MONTH) + 1 == month) {
                val endDayNum = endCalender.get(Calendar.DAY_OF_MONTH)
                dayAdapter.setItems(createRange(1, endDayNum))
            } else {
                dayAdapter.setItems(createRange(1, totalDays))
            }
        } else {
            dayAdapter.setItems(createRange(1, totalDays))
        }
        scrollDayToSelection()
    }

    /**
     * In the start year months run from the start month to 12, in the end year from 1 to the end
     * month, otherwise from 1 to 12; an end month of 6 gives 1 to 6.
     */
    @Synchronized
    private fun updateMonthsForYear(newYear: Int) {
        // 起止年份只保留范围内的月份
        if (newYear == startCalender.get(Calendar.YEAR)) {
            monthAdapter.setItems(
                createRange(
                    startCalender.get(Calendar.MONTH) + 1,
                    12
                )
            )
        } else if (newYear == endCalender.get(Calendar.YEAR)) {
            monthAdapter.setItems(createRange(1, endCalender.get(Calendar.MONTH) + 1))
        } else {
            monthAdapter.setItems(createRange(1, 12))
        }
        scrollMonthToSelection()
    }

    private fun scrollDayToSelection() {
        // The position is read now, but the scroll itself runs later at pre-draw with this
        // captured index.
        val dayIndex = dayAdapter.getPositionOfDay(selectedDay)
        binding.dayRecycler.doOnPreDraw {
            binding.dayRecycler.scrollToPosition(dayIndex)
        }
    }

    private fun scrollMonthToSelection() {
        val monthIndex = monthAdapter.getPositionOfMonth(selectedMonth)
        binding.monthRecycler.doOnPreDraw {
            binding.monthRecycler.scrollToPosition(monthIndex)
        }
    }

    private fun updateTitle() {
        binding.contentView.text = formatSelectedDate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses a fixed default timestamp when newInstance received null.
        val timeStamp = requireArguments().getLong(
            "bundle_timestamp",
            788889600000,
        )
        // Both bounds keep the current month, day and time of day and shift only the year, so with
        // current year Y the year wheel spans Y-60 to Y-18.
        endCalender = Calendar.getInstance().apply {
            set(Calendar.YEAR, today.get(Calendar.YEAR) - 18)
        }
        startCalender = Calendar.getInstance().apply {
            set(Calendar.YEAR, today.get(Calendar.YEAR) - 60)
        }
        selectCalender = Calendar.getInstance().apply {
            setTime(Date(timeStamp))
        }
        // 选中日期不能小于开始日期
        if (selectCalender.time.time < startCalender.time.time) {
            // A timestamp outside the range is moved onto the nearer bound, so the selection is
            // within the range that the year, month and day lists are built from.
            selectCalender.timeInMillis = startCalender.time.time
        } else if (selectCalender.time.time > endCalender.time.time) {
            selectCalender.timeInMillis = endCalender.time.time
        }
        // These fields must be filled before setupPickers, whose scrolls and listeners read them.
        selectedYear = selectCalender.get(Calendar.YEAR)
        selectedMonth = selectCalender.get(Calendar.MONTH) + 1
        selectedDay = selectCalender.get(Calendar.DAY_OF_MONTH)
        // A wheel's drag stays in the wheel: the sheet's scroll view hands it on to no sheet.
        binding.root.isNestedScrollingEnabled = false
        bindClicks()
        setupPickers()
        // Shows the initial age and zodiac; the wheel listeners update the title after that.
        updateTitle()
    }
}
