/*
 * Provides the profile edit form shown by UpdatePersonaInforActivity. onCreate loads the
 * ResShowPersonalInfo from the fragment arguments along with four resource arrays: district names
 * and codes, and salary names and codes. onCreateView binds the widgets, fills them from the info,
 * wires the click and choice listeners, then calls getEditData. getEditData validates the form in
 * a fixed order and writes the values back into the same personalInfo object, which the static
 * select and accessor methods also mutate. The lookup helpers convert between display names and
 * codes by matching positions in each pair of arrays.
 */
package com.tellazo.personal.activity.settings;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.json.setting.ResShowPersonalInfo;
import com.brasarel.utils.IOUtil;
import com.brasarel.utils.RegexUtil;
import com.brasarel.utils.ui.ClearableEditText;
import com.brasarel.utils.ui.view.CustomToast;

import unnamed.BirthdayDateSetListener;
import unnamed.CardIdTextWatcher;
import unnamed.DistrictChoiceListener;
import unnamed.DistrictConfirmListener;
import unnamed.MaritalStatusChangeListener;
import unnamed.SalaryChoiceListener;
import unnamed.SalaryConfirmListener;
import unnamed.ViewClickListener;

public class UpdatePersonalInforFragment extends Fragment {
    /**
     * Written into the info by every getEditData call that reaches the end, whatever district was
     * chosen.
     */
    public static final String PROVINCE_CODE_SHANGHAI = "CN-31";
    public static final String CITYE_CODE_SHANGHAI = "CN-3101";
    public static final String TAG = UpdatePersonalInforFragment.class.getSimpleName();
    private ResShowPersonalInfo personalInfo;

    private ClearableEditText nicknameInput;
    private ClearableEditText contactInput;
    private ClearableEditText firstNameInput;
    private ClearableEditText cardIdInput;
    private ClearableEditText addressInput;
    private Button maleButton;
    private Button femaleButton;
    private TextView usernameText;
    private TextView salaryText;
    private TextView districtText;
    private TextView birthdayText;
    private TextView emailText;
    private RadioGroup maritalStatusGroup;
    private RadioButton singleRadio;
    private RadioButton marriedRadio;
    private RadioButton divorcedRadio;
    private LinearLayout districtLayout;
    private LinearLayout birthdayLayout;
    private LinearLayout salaryLayout;
    /**
     * Created in onCreateView; getEditData shows every validation message through it, so it must
     * not run before the view exists.
     */
    private CustomToast toast = null;

    /**
     * Each array is paired with its neighbour by index: districtNames[i] is shown for
     * districtCodes[i], and salaryNames[i] for salaryCodes[i]. Every lookup except
     * getSalaryIndexByString throws IllegalArgumentException when a pair's lengths differ.
     */
    private String[] districtNames = null;
    private String[] districtCodes = null;
    private String[] salaryNames = null;
    private String[] salaryCodes = null;
    /**
     * Current choices in the district and salary dialogs. They default to the first entry of the
     * names array in onCreateView, and listener classes change them through the static setters.
     */
    private String selectedDistrict = null;
    private String selectedSalary = null;

    /**
     * Holds the most recently created fragment; every newInstance call overwrites it.
     */
    private static UpdatePersonalInforFragment instance;

    /**
     * With a null info no arguments are set, personalInfo stays null through onCreate, and
     * onCreateView later replaces it with an empty ResShowPersonalInfo.
     */
    public static UpdatePersonalInforFragment newInstance(ResShowPersonalInfo info) {
        instance = new UpdatePersonalInforFragment();
        if (info != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("personalBundleKey", info);
            instance.setArguments(bundle);
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            personalInfo = (ResShowPersonalInfo) getArguments().getSerializable("personalBundleKey");
        }
        // The arrays are loaded here rather than in onCreateView because the lookup helpers used
        // while building the view need them.
        Resources resources = getResources();
        districtNames = resources.getStringArray(R.array.district_names);
        districtCodes = resources.getStringArray(R.array.district_codes);
        salaryNames = resources.getStringArray(R.array.salary_range_names);
        salaryCodes = resources.getStringArray(R.array.salary_range_values);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_updatepersonalinfor, container, false);
        toast = new CustomToast(getActivity());
        selectedDistrict = getResources().getStringArray(R.array.district_names)[0];
        selectedSalary = getResources().getStringArray(R.array.salary_range_names)[0];
        // findViews
        nicknameInput = (ClearableEditText) view.findViewById(R.id.nickname_edittext);
        contactInput = (ClearableEditText) view.findViewById(R.id.contact_edittext);
        firstNameInput = (ClearableEditText) view.findViewById(R.id.name_edittext);
        cardIdInput = (ClearableEditText) view.findViewById(R.id.cardid_edittext);
        addressInput = (ClearableEditText) view.findViewById(R.id.address_edittext);
        // Byte limits for the inputs: 30 for nickname, contact, name and card id, and 100 for the
        // address.
        nicknameInput.setMaxByteLength(30);
        contactInput.setMaxByteLength(30);
        firstNameInput.setMaxByteLength(30);
        cardIdInput.setMaxByteLength(30);
        addressInput.setMaxByteLength(100);
        salaryText = (TextView) view.findViewById(R.id.salary_text);
        districtText = (TextView) view.findViewById(R.id.district_text);
        birthdayText = (TextView) view.findViewById(R.id.birthday_text);
        maleButton = (Button) view.findViewById(R.id.male_button);
        femaleButton = (Button) view.findViewById(R.id.female_button);
        maritalStatusGroup = (RadioGroup) view.findViewById(R.id.marital_status_group);
        usernameText = (TextView) view.findViewById(R.id.username_text);
        singleRadio = (RadioButton) view.findViewById(R.id.single_radio);
        marriedRadio = (RadioButton) view.findViewById(R.id.married_radio);
        divorcedRadio = (RadioButton) view.findViewById(R.id.divorced_radio);
        emailText = (TextView) view.findViewById(R.id.email_edittext);
        salaryLayout = (LinearLayout) view.findViewById(R.id.salary_layout);
        districtLayout = (LinearLayout) view.findViewById(R.id.district_layout);
        birthdayLayout = (LinearLayout) view.findViewById(R.id.birthday_layout);

        cardIdInput.addTextChangedListener(new CardIdTextWatcher(this));
        // show userInfo
        if (personalInfo != null) {
            // A salary of "0" keeps the default first salary name. Any other value is stored as it
            // comes from the info, which is the code, not the display name.
            if (!personalInfo.getSalary().equals("0")) {
                selectedSalary = personalInfo.getSalary();
            }
            // Null when the area code matches no entry in districtCodes.
            selectedDistrict = getDistrictStringByCode(personalInfo.getArea());

            nicknameInput.setText(personalInfo.getNickname());
            contactInput.setText(personalInfo.getContactNumber());
            usernameText.setText(IOUtil.getDecryptedDataFromPreferences(getActivity(), "username"));
            firstNameInput.setText(personalInfo.getFirstName());
            cardIdInput.setText(personalInfo.getCardId());
            addressInput.setText(personalInfo.getAddress2());
            salaryText.setText(getSalaryStringByCode(personalInfo.getSalary()));
            districtText.setText(getDistrictStringByCode(personalInfo.getArea()));
            // Formats the birthday as year-month-day, for example 1990, 5 and 3 give "1990-5-3",
            // which is the form getEditData later splits on "-".
            birthdayText.setText(new StringBuilder(String.valueOf(personalInfo.getYear()))
                    .append("-").append(personalInfo.getMonth())
                    .append("-").append(personalInfo.getDate()).toString());
            Log.i(TAG, "showPersonalInfo.getMonth():" + personalInfo.getMonth());
            emailText.setText(personalInfo.getEmailAddress());
            // Only "F" changes the gender button backgrounds here; any other value leaves the
            // layout's default look.
            if (personalInfo.getGender() != null
                    && personalInfo.getGender().equals("F")) {
                femaleButton.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.male_select));
                maleButton.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.male));
            }
            // "S" checks single and "M" checks married; any other non-null value checks divorced.
            if (personalInfo.getMaritalStatus() != null) {
                if (personalInfo.getMaritalStatus().equals("S")) {
                    singleRadio.setChecked(true);
                } else if (personalInfo.getMaritalStatus().equals("M")) {
                    marriedRadio.setChecked(true);
                } else {
                    divorcedRadio.setChecked(true);
                }
            }
        }
        // Guarantees a non-null target, so getEditData, selectMale and selectFemale can write into
        // it even when no info was passed.
        if (personalInfo == null) {
            personalInfo = new ResShowPersonalInfo();
        }
        // One ViewClickListener instance serves the district text, the three row layouts and both
        // gender buttons.
        ViewClickListener clickListener = new ViewClickListener(this, (byte) 0);
        districtText.setOnClickListener(clickListener);
        districtLayout.setOnClickListener(clickListener);
        birthdayLayout.setOnClickListener(clickListener);
        salaryLayout.setOnClickListener(clickListener);
        maritalStatusGroup.setOnCheckedChangeListener(new MaritalStatusChangeListener(this));
        maleButton.setOnClickListener(clickListener);
        femaleButton.setOnClickListener(clickListener);
        // Runs validation on the freshly filled form; the result is discarded, but a failing field
        // still shows its toast.
        getEditData();
        return view;
    }

    public static ResShowPersonalInfo getPersonalInfo(UpdatePersonalInforFragment personalFragment) {
        return personalFragment.personalInfo;
    }

    public static TextView getSalaryText(UpdatePersonalInforFragment updatePersonalInforFragment) {
        return updatePersonalInforFragment.salaryText;
    }

    public static TextView getDistrictText(UpdatePersonalInforFragment updatePersonalInforFragment) {
        return updatePersonalInforFragment.districtText;
    }

    public static TextView getBirthdayText(UpdatePersonalInforFragment personalFragment) {
        return personalFragment.birthdayText;
    }

    public static String getSelectedDistrict(UpdatePersonalInforFragment updatePersonalInforFragment) {
        return updatePersonalInforFragment.selectedDistrict;
    }

    public static void setSelectedDistrict(UpdatePersonalInforFragment personalFragment, String s) {
        personalFragment.selectedDistrict = s;
    }

    public static String getSelectedSalary(UpdatePersonalInforFragment personalFragment) {
        return personalFragment.selectedSalary;
    }

    public static void setSelectedSalary(UpdatePersonalInforFragment personalFragment, String s) {
        personalFragment.selectedSalary = s;
    }

    /**
     * Checks fields in order: nickname, contact, card id, first name, district, address, then
     * builds address1 and reads the birthday and salary before applying defaults. The first
     * failing required field shows a toast and returns null, and fields checked before it have
     * already been written into personalInfo. On success it returns the fragment's own
     * personalInfo object, not a copy.
     */
    public ResShowPersonalInfo getEditData() {
        ResShowPersonalInfo resShowPersonalInfo = null;
        // nickname
        if (!TextUtils.isEmpty(nicknameInput.getText().toString().trim())) {
            personalInfo.setNickname(nicknameInput.getText().toString().trim());
        } else {
            toast.setToastText(R.string.nicknameEmpty);
            toast.show();
            return resShowPersonalInfo;
        }
        // contact number
        if (!TextUtils.isEmpty(contactInput.getText().toString().trim())) {
            // The phone check gets the untrimmed text, while the value stored is trimmed.
            if (RegexUtil.checkPhoneNumber(contactInput.getText().toString())) {
                personalInfo.setContactNumber(contactInput.getText().toString().trim());
                Log.i(TAG, "ContactNumber" + personalInfo.getContactNumber());
            } else {
                toast.setToastText(R.string.wrongContact);
                toast.show();
                return resShowPersonalInfo;
            }
        } else {
            toast.setToastText(R.string.contactEmpty);
            toast.show();
            return resShowPersonalInfo;
        }
        // cardId
        if (!TextUtils.isEmpty(cardIdInput.getText().toString().trim())) {
            if (RegexUtil.checkCardId(cardIdInput.getText().toString())) {
                personalInfo.setCardId(cardIdInput.getText().toString().trim());
                Log.i("test", "CardId" + cardIdInput.getText());
            } else {
                toast.setToastText(R.string.cardIdWrong);
                toast.show();
                return resShowPersonalInfo;
            }
        } else if (TextUtils.isEmpty(cardIdInput.getText().toString().trim())) {
            personalInfo.setCardId(cardIdInput.getText().toString().trim());
        }
        // FirstName
        personalInfo.setFirstName(firstNameInput.getText().toString().trim());
        // District
        if (!TextUtils.isEmpty(districtText.getText().toString().trim())) {
            String areaCode = getDisctrictCode(districtText.getText().toString().trim());
            personalInfo.setArea(areaCode);
        } else {
            toast.setToastText(R.string.selectDistrict);
            toast.show();
            return resShowPersonalInfo;
        }
        // Address
        if (!TextUtils.isEmpty(addressInput.getText().toString().trim())) {
            personalInfo.setAddress2(addressInput.getText().toString().trim());
        } else {
            toast.setToastText(R.string.address_null);
            toast.show();
            return resShowPersonalInfo;
        }
        // Address1
        String address1 = new StringBuilder(String.valueOf(getActivity().getString(R.string.address2))).
                append(getDistrictStringByCode(personalInfo.getArea())).append
                (personalInfo.getAddress2()).toString();
        personalInfo.setAddress1(address1);

        if (!TextUtils.isEmpty(birthdayText.getText().toString().trim())) {
            // A limit of -1 keeps trailing empty parts, so "1990-5-" gives three parts with an
            // empty day. Text with fewer than three parts leaves the stored birthday unchanged.
            String[] birthday = birthdayText.getText().toString().split("-", -1);
            if (birthday.length >= 3) {
                personalInfo.setYear(birthday[0]);
                personalInfo.setMonth(birthday[1]);
                personalInfo.setDate(birthday[2]);
            }
        }
        // salary
        if (!TextUtils.isEmpty(salaryText.getText().toString().trim())) {
            String salaryRange = getSalaryCode(salaryText.getText().toString().trim());
            personalInfo.setSalary(salaryRange);
        }

        // default
        personalInfo.setProvince(PROVINCE_CODE_SHANGHAI);
        personalInfo.setCity(CITYE_CODE_SHANGHAI);
        // Gender defaults to "M" and marital status to "D" only when they are still empty after
        // the form and the listeners have run.
        if (TextUtils.isEmpty(personalInfo.getGender())) {
            personalInfo.setGender("M");
        }
        if (TextUtils.isEmpty(personalInfo.getMaritalStatus())) {
            personalInfo.setMaritalStatus("D");
        }
        return this.personalInfo;
    }

    /**
     * Highlights the male button, resets the female one and records "M". It needs personalInfo to
     * be non-null, which onCreateView ensures.
     */
    public static void selectMale(UpdatePersonalInforFragment updatePersonalInforFragment) {
        updatePersonalInforFragment.maleButton.setBackgroundDrawable(updatePersonalInforFragment.
                getResources().getDrawable(R.drawable.male_s));
        updatePersonalInforFragment.femaleButton.setBackgroundDrawable(updatePersonalInforFragment.
                getResources().getDrawable(R.drawable.sfemale));
        updatePersonalInforFragment.personalInfo.setGender("M");
    }

    /**
     * Mirror of selectMale: highlights the female button, resets the male one and records "F".
     */
    public static void selectFemale(UpdatePersonalInforFragment updatePersonalInforFragment) {
        updatePersonalInforFragment.femaleButton.setBackgroundDrawable(updatePersonalInforFragment.
                getResources().getDrawable(R.drawable.male_select));
        updatePersonalInforFragment.maleButton.setBackgroundDrawable(updatePersonalInforFragment.
                getResources().getDrawable(R.drawable.male));
        updatePersonalInforFragment.personalInfo.setGender("F");
    }

    public void onCreateBirthdayDialog() {
        // Opens the picker at 1 January 1990; DatePickerDialog months are zero-based, so 0 is
        // January.
        new DatePickerDialog(getActivity(), new BirthdayDateSetListener(this), 1990, 0, 1).show();
    }

    /**
     * defaultSelect is the pre-checked position in R.array.district_names, the same array loaded
     * into districtNames. The choice listener and the confirm listener both receive this fragment.
     */
    public Dialog onCreateDistrictDialog(int defaultSelect) {
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
        ab.setSingleChoiceItems(R.array.district_names, defaultSelect, new DistrictChoiceListener(this));
        ab.setPositiveButton(R.string.confirm, new DistrictConfirmListener(this));
        return ab.create();
    }

    /**
     * Same structure as the district dialog, using R.array.salary_range_names.
     */
    public Dialog onCreateSalaryDialog(int defaultSelect) {
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
        ab.setSingleChoiceItems(R.array.salary_range_names, defaultSelect, new SalaryChoiceListener(this));
        ab.setPositiveButton(R.string.confirm, new SalaryConfirmListener(this));
        return ab.create();
    }

    /**
     * 根据区县名称获取区县对应的code
     *
     * @param districtName 区县名称
     * @return null, 如果找不到该区县名称对应的code
     */
    public String getDisctrictCode(String districtName) {
        // Linear search that returns the code at the first matching name. For example, names
        // {"A","B"} and codes {"c1","c2"} map "B" to "c2". It returns null for a null argument or
        // null arrays, and throws when the two arrays differ in length.
        String result = null;
        if (districtName != null && districtNames != null && districtCodes != null) {
            final int count = districtNames.length;
            if (count == districtCodes.length) {
                for (int i = 0; i < count; i++) {
                    if (districtNames[i].equals(districtName)) {
                        result = districtCodes[i];
                        break;
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        }
        return result;
    }

    /**
     * 根据收入范围获取收入范围的code
     *
     * @param salaryName 收入范围名称
     * @return null, 如果找不到对应的code
     */
    public String getSalaryCode(String salaryName) {
        String result = null;
        if (salaryName != null && salaryNames != null && salaryCodes != null) {
            final int count = salaryNames.length;
            if (count == salaryCodes.length) {
                for (int i = 0; i < count; i++) {
                    if (salaryNames[i].equals(salaryName)) {
                        result = salaryCodes[i];
                        break;
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        }
        return result;
    }

    /**
     * 根据区县code获取区县的名称
     *
     * @param code 区县code
     * @return null, 如果找不到该区县code对应的名称
     */
    public String getDistrictStringByCode(String code) {
        // Reverse of getDisctrictCode. It does not check the arrays for null, so it must only be
        // called after onCreate has loaded them.
        String result = null;
        if (code != null) {
            final int namesCount = districtNames.length;
            final int codesCount = districtCodes.length;
            if (namesCount == codesCount) {
                for (int i = 0; i < codesCount; i++) {
                    if (districtCodes[i].equals(code)) {
                        result = districtNames[i];
                        break;
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        }
        return result;
    }

    /**
     * 根据salary code 获取salary名称
     *
     * @param code salary code
     * @return null, 如果找不到该salary code对应的名称
     */
    public String getSalaryStringByCode(String code) {
        // Same search as getDistrictStringByCode, over the salary arrays; it returns null for a
        // null or unmatched code.
        String result = null;
        if (code != null) {
            final int namesCount = salaryNames.length;
            final int codesCount = salaryCodes.length;
            if (namesCount == codesCount) {
                for (int i = 0; i < codesCount; i++) {
                    if (salaryCodes[i].equals(code)) {
                        result = salaryNames[i];
                        break;
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        }
        return result;
    }

    /**
     * Returns the position of the code for preselecting the dialog. An unknown or null code gives
     * 0, the same result as a match on the first entry.
     */
    public int getDistrictStringIndexByCode(String code) {
        int index = 0;
        if (code != null) {
            final int namesCount = districtNames.length;
            final int codesCount = districtCodes.length;
            if (namesCount == codesCount) {
                for (int i = 0; i < codesCount; i++) {
                    if (districtCodes[i].equals(code)) {
                        index = i;
                        break;
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        }
        return index;
    }

    /**
     * Matches on salaryNames only and does not compare array lengths. A null or unmatched name
     * gives index 0.
     */
    public int getSalaryIndexByString(String s) {
        int index = 0;
        if (s != null) {
            final int count = salaryNames.length;
            for (int i = 0; i < count; i++) {
                if (salaryNames[i].equals(s)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
}
