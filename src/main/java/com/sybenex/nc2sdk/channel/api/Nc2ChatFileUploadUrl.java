package com.sybenex.nc2sdk.channel.api;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 파일 업로드 URL 얻기 class.<br/>
 * <service> chat<br/>
 * <resource> file<br/>
 * <method> get file upload URL<br/>
 * 
 * <blockquote>
 * <pre>
 * {@code
 * public class Sample {
 * 	void onResult(Nc2ChatFileUploadUrl result) {
 *		// fildId 가져오기 
 *		String a = result.fildId; 
 * 		// UploadUrl 정보를	가져오고자 한다면
 * 		String b = result.uploadUrl; 
 * 		// LocationId 가져오기 
 *		String c = result.locationId; 
 *	}       
 * }
 * }
 * </pre>
 * </blockquote>
 * 
 */
public class Nc2ChatFileUploadUrl extends Nc2ChatApi {
	/**
	 * FileId
     */
    public String fildId;

    /**
     * URL
     */
    public String uploadUrl;
    
    /**
     * LocationId
     */
    public String locationId;

    public Nc2ChatFileUploadUrl() {}
    
	/**
     * xml 데이터 형식의 String 값을 파싱하는 Method
     *
     * @param rawData xml 형식의 String 값
     * @return Nc2ChatFileUploadUrl
     */
    public static Nc2ChatFileUploadUrl xmlParser(String rawData) {
        return new Nc2ChatFileUploadUrl(rawData);
    }

    @Override
    void setParsingData(String rawData) {
		super.setParsingData(rawData);

        // Keeps the raw XML on this object along with the parsed fields.
        this.rawData = rawData;

        XmlPullParserFactory factory;
		try {
			// Stack of open element names: each START_TAG pushes and each END_TAG pops.
			List<String> tagList = new ArrayList<String>();
			tagList.clear();

			factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlUtf8input = factory.newPullParser();
			StringReader input = new StringReader(rawData);

			String currentTag = null;
			boolean isTagStart = false;

			xmlUtf8input.setInput(input);

			for (int eventType = xmlUtf8input.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlUtf8input.next()) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						// Marks that the next text belongs to the element just opened. END_TAG
						// clears it, so text after a closing tag is ignored.
						isTagStart = true;

						currentTag = xmlUtf8input.getName();
						tagList.add(currentTag);
						break;

					case XmlPullParser.TEXT:
						if (isTagStart) {
							// Matching uses the bare element name at any depth. If a tag repeats,
							// the last text wins.
							if (currentTag.equals("FileId")) {
								this.fildId = xmlUtf8input.getText();
							}

                            if(currentTag.equals("UploadUrl")) {
                                this.uploadUrl = xmlUtf8input.getText();
                            }

                            if(currentTag.equals("LocationId")) {
								this.locationId = xmlUtf8input.getText();
							}
                        }
						break;

					case XmlPullParser.END_TAG:
						tagList.remove(tagList.size()-1);

						isTagStart = false;
						break;
				}
			}
		} catch (XmlPullParserException e) {
			// Parse errors are only logged. Fields read before the error keep their values, and
			// the rest stay null.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    @Override
    public String toString() {
        // The base string is not used; only this class's three fields are printed.
        super.toString();
        StringBuilder sb = new StringBuilder();
                
        sb.append(this.getClass().getSimpleName());
        sb.append("{");
        sb.append("FildId='").append(fildId).append('\'');
        sb.append(", UploadUrl='").append(uploadUrl).append('\'');
        sb.append(", LocationId='").append(locationId);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 생성자
     *
     * @param rawData xml String 값
     */
    public Nc2ChatFileUploadUrl(String rawData) {
        super(rawData);
    }
}
