/*
 * Turns Gson-parsed section JSON into PdfSection trees and optionally stores each section through
 * DBHelper. It also round-trips Serializable objects to and from URL-encoded strings.
 * createPdfSectionList builds ids from names plus the supplied date and links children to parents
 * through those ids. The serialize and deserialize methods are exact inverses. Both log failures
 * and return null rather than throw for the I/O and class errors they catch.
 */
package sg.com.selsadex.pdfmodule.jurassic.network.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import sg.com.selsadex.pdfmodule.jurassic.network.database.DBHelper;
import sg.com.selsadex.pdfmodule.jurassic.network.model.Pdf;
import sg.com.selsadex.pdfmodule.jurassic.network.model.PdfPreview;
import sg.com.selsadex.pdfmodule.jurassic.network.model.PdfSection;
import sg.com.selsadex.pdfmodule.jurassic.network.util.pdfparsingmodel.JsonHeading;
import sg.com.selsadex.pdfmodule.jurassic.network.util.pdfparsingmodel.JsonPdf;
import sg.com.selsadex.pdfmodule.jurassic.network.util.pdfparsingmodel.JsonPdfPreview;
import sg.com.selsadex.pdfmodule.jurassic.network.util.pdfparsingmodel.JsonPdfSection;

public class ParsingUtil {

    /**
     * Builds one PdfSection per JSON section, each holding its pdfs, previews and one level of
     * subsections from headings. With a non-null dbHelper, each finished section is inserted
     * before the next one is built. A null array gives an empty list.
     */
    public static List<PdfSection> createPdfSectionList(JsonPdfSection[] jsonSectionArray, String currentDate, DBHelper dbHelper) {
        List<PdfSection> sectionList = new ArrayList<PdfSection>();
        try {

            if (jsonSectionArray != null) {
                for (int i = 0; i < jsonSectionArray.length; i++) {

                    PdfSection section = new PdfSection();
                    JsonPdfSection jsonPdfSection = jsonSectionArray[i];
                    section.setName(jsonPdfSection.getName());
                    section.setNameCn(jsonPdfSection.getNameCn());
                    section.setSectionRank(jsonPdfSection.getSectionRank());
                    // An empty parent id marks a top-level section; subsections instead carry
                    // their parent's section id.
                    section.setParentId("");
                    // Ids are name plus "_" plus date, e.g. name "Sports" and currentDate "today"
                    // give "Sports_today", so two sections with the same name on the same date get
                    // the same id.
                    section.setSectionId(jsonPdfSection.getName() + "_" + currentDate);
                    section.setDate(currentDate);

                    List<JsonPdf> jsonPdfList = jsonPdfSection.getPdfs();
                    List<Pdf> pdfArrayList = new ArrayList<Pdf>();
                    if (jsonPdfList != null) {
                        for (JsonPdf jsonPdf : jsonPdfList) {
                            Pdf pdf = new Pdf();
                            pdf.setName(jsonPdf.getName());
                            pdf.setCover(jsonPdf.getCover());
                            pdf.setFileRank(jsonPdf.getFileRank());
                            pdf.setId(jsonPdf.getId());
                            // Each pdf points back to its section through the id built above, and
                            // shares its date.
                            pdf.setParentId(section.getSectionId());
                            pdf.setDate(currentDate);
                            pdf.setSecure(jsonPdf.getSecure());
                            pdf.setTitle(jsonPdf.getTitle());
                            pdfArrayList.add(pdf);
                        }
                        // setPdfs is called only when the JSON list is non-null, so a missing
                        // "pdfs" leaves the section's own default; an empty JSON list still sets
                        // an empty list.
                        section.setPdfs(pdfArrayList);
                    }

                    List<JsonPdfPreview> jsonPdfPreviewList = jsonPdfSection.getPdfPreviews();
                    List<PdfPreview> pdfPreviewList = new ArrayList<PdfPreview>();
                    if (jsonPdfPreviewList != null) {
                        for (JsonPdfPreview jsonPdfPreview : jsonPdfPreviewList) {
                            PdfPreview pdfPreview = new PdfPreview();
                            pdfPreview.setName(jsonPdfPreview.getName());
                            pdfPreview.setCover(jsonPdfPreview.getCover());
                            pdfPreview.setFileRank(jsonPdfPreview.getFileRank());
                            pdfPreview.setId(jsonPdfPreview.getId());
                            pdfPreview.setParentId(section.getSectionId());
                            pdfPreview.setDate(currentDate);
                            pdfPreviewList.add(pdfPreview);
                        }
                        // Same rule as pdfs: previews are set only when the JSON list exists, and
                        // previews copy no secure or title fields.
                        section.setPdfPreviews(pdfPreviewList);
                    }

                    // Headings become subsections; unlike top-level sections they get no Chinese
                    // name, and their own headings are not read.
                    List<JsonHeading> headingList = jsonPdfSection.getHeadings();
                    List<PdfSection> subSectionList = new ArrayList<PdfSection>();
                    if (headingList != null) {
                        for (JsonHeading heading : headingList) {
                            PdfSection subSection = new PdfSection();
                            subSection.setName(heading.getName());
                            subSection.setSectionRank(heading.getSectionRank());
                            // Rebuilt from the JSON name rather than read from section, but it
                            // yields the same string as section's id.
                            subSection.setParentId(jsonPdfSection.getName() + "_" + currentDate);
                            subSection.setSectionId(heading.getName() + "_" + currentDate);
                            subSection.setDate(currentDate);
                            List<JsonPdf> subSectionPdfList = heading.getPdfs();
                            List<Pdf> subSectionPdfsList = new ArrayList<Pdf>();
                            if (subSectionPdfList != null) {
                                for (JsonPdf jsonPdf : subSectionPdfList) {
                                    Pdf pdf = new Pdf();
                                    pdf.setName(jsonPdf.getName());
                                    pdf.setCover(jsonPdf.getCover());
                                    pdf.setFileRank(jsonPdf.getFileRank());
                                    pdf.setId(jsonPdf.getId());
                                    // Subsection pdfs take the subsection's id as parent, e.g.
                                    // heading "Local" under date "today" gives parent
                                    // "Local_today".
                                    pdf.setParentId(subSection.getSectionId());
                                    pdf.setDate(currentDate);
                                    pdf.setSecure(jsonPdf.getSecure());
                                    pdf.setTitle(jsonPdf.getTitle());
                                    subSectionPdfsList.add(pdf);
                                }
                                subSection.setPdfs(subSectionPdfsList);
                            }

                            List<JsonPdfPreview> jsonSubSectionPdfPreviewList = heading.getPdfPreviews();
                            List<PdfPreview> subSectionPdfPreviewList = new ArrayList<PdfPreview>();
                            if (jsonSubSectionPdfPreviewList != null) {
                                for (JsonPdfPreview jsonPdfPreview : jsonSubSectionPdfPreviewList) {
                                    PdfPreview pdfPreview = new PdfPreview();
                                    pdfPreview.setName(jsonPdfPreview.getName());
                                    pdfPreview.setCover(jsonPdfPreview.getCover());
                                    pdfPreview.setFileRank(jsonPdfPreview.getFileRank());
                                    pdfPreview.setId(jsonPdfPreview.getId());
                                    pdfPreview.setParentId(subSection.getSectionId());
                                    pdfPreview.setDate(currentDate);
                                    subSectionPdfPreviewList.add(pdfPreview);
                                }
                                subSection.setPdfPreviews(subSectionPdfPreviewList);
                            }
                            subSectionList.add(subSection);
                        }
                    }
                    // Always set, so a section without headings still gets an empty subsection
                    // list.
                    section.setSubSections(subSectionList);
                    sectionList.add(section);
                    // Insertion happens per section inside the loop, so a later failure leaves
                    // earlier sections already stored.
                    if (null != dbHelper) {
                        dbHelper.insertPdfSection(section);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception ends the loop early; sections added or inserted so far are kept and
            // returned.
            ex.printStackTrace();
        }
        // Never null; may be partial after an exception.
        return sectionList;
    }

    /**
     * Writes the object with Java serialization, then URL-encodes the bytes so the result is plain
     * ASCII text that deserializeObjectFromString can reverse.
     */
    @SuppressWarnings("finally")
    public static String serializeObjectToString(Serializable objectToBeSerialized) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        String serializedString = null;
        try {
            // A null argument throws NullPointerException here, which the IOException handler does
            // not catch, so it reaches the caller.
            Log.d("TSUtil", "trying to serialize Object[" + objectToBeSerialized.getClass().getName() + "]");

            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(objectToBeSerialized);
            // ISO-8859-1 maps every byte 0 to 255 to exactly one char, so no byte is lost or
            // altered in the string.
            serializedString = bos.toString("ISO-8859-1");
            // Chars above 127 become UTF-8 percent escapes, e.g. byte 0xAC becomes "%C2%AC", and
            // decoding with UTF-8 restores the same char.
            serializedString = URLEncoder.encode(serializedString, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null if any IOException occurred, including NotSerializableException from an object
        // graph that cannot be serialized.
        return serializedString;
    }

    /**
     * Reverses serializeObjectToString: URL-decode, turn chars back into bytes with ISO-8859-1,
     * then read one object. The caller must cast the result, and it is null on any caught failure.
     */
    @SuppressWarnings({"finally"})
    public static Object deserializeObjectFromString(String s) {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;

        Object deserializedObject = null;

        try {
            // UTF-8 here must match the charset used when encoding, or the escapes rebuild
            // different chars.
            s = URLDecoder.decode(s, "UTF-8");
            // Each char from 0 to 255 becomes its original byte, undoing the ISO-8859-1 step of
            // serialization.
            bais = new ByteArrayInputStream(s.getBytes("ISO-8859-1"));
            ois = new ObjectInputStream(bais);

            // ClassNotFoundException arises when the stored class is not on this classpath; it is
            // logged and leaves the result null.
            deserializedObject = ois.readObject();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing order does not matter here because both streams only wrap an in-memory byte
            // array.
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null unless readObject completed, including when the input string was not produced by
        // serializeObjectToString.
        return deserializedObject;
    }
}
