package de.vw.exam.client.application.internal.splash.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{}pictureConfig" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "pictureConfig" })
@XmlRootElement(name = "pictureConfigs")
public class PictureConfigs {

	// Stays null until the getter first runs or JAXB fills it through the field. Unmarshalling
	// without a schema does not enforce required, so the list can come out empty.
	@XmlElement(required = true)
	protected List<PictureConfig> pictureConfig;

	/**
	 * Gets the value of the pictureConfig property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the pictureConfig property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPictureConfig().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link PictureConfigs.PictureConfig }
	 * 
	 * 
	 */
	public List<PictureConfig> getPictureConfig() {
		// Lazy creation means this getter never returns null. A document without pictureConfig
		// elements yields an empty, modifiable list.
		if (pictureConfig == null) {
			pictureConfig = new ArrayList<PictureConfig>();
		}
		return this.pictureConfig;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType&gt;
	 *   &lt;complexContent&gt;
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
	 *       &lt;sequence&gt;
	 *         &lt;element ref="{}date"/&gt;
	 *         &lt;element name="pictures"&gt;
	 *           &lt;complexType&gt;
	 *             &lt;complexContent&gt;
	 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
	 *                 &lt;sequence&gt;
	 *                   &lt;element name="picture" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/&gt;
	 *                 &lt;/sequence&gt;
	 *               &lt;/restriction&gt;
	 *             &lt;/complexContent&gt;
	 *           &lt;/complexType&gt;
	 *         &lt;/element&gt;
	 *       &lt;/sequence&gt;
	 *     &lt;/restriction&gt;
	 *   &lt;/complexContent&gt;
	 * &lt;/complexType&gt;
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "date", "pictures" })
	public static class PictureConfig {

		// Unlike the list fields, date and pictures are never created lazily. Their getters return
		// null when the element was missing from the XML.
		@XmlElement(required = true)
		protected DateConfig	date;
		@XmlElement(required = true)
		protected Pictures		pictures;

		/**
		 * Gets the value of the date property.
		 * 
		 * @return possible object is {@link DateConfig }
		 * 
		 */
		public DateConfig getDate() {
			// Callers must check for null before reading getDate() on the result.
			return date;
		}

		/**
		 * Sets the value of the date property.
		 * 
		 * @param value
		 *            allowed object is {@link DateConfig }
		 * 
		 */
		public void setDate(DateConfig value) {
			this.date = value;
		}

		/**
		 * Gets the value of the pictures property.
		 * 
		 * @return possible object is {@link PictureConfigs.PictureConfig.Pictures}
		 * 
		 */
		public Pictures getPictures() {
			// May be null, so check before calling getPicture() on it.
			return pictures;
		}

		/**
		 * Sets the value of the pictures property.
		 * 
		 * @param value
		 *            allowed object is {@link PictureConfigs.PictureConfig.Pictures}
		 * 
		 */
		public void setPictures(Pictures value) {
			this.pictures = value;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType&gt;
		 *   &lt;complexContent&gt;
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
		 *       &lt;sequence&gt;
		 *         &lt;element name="picture" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/&gt;
		 *       &lt;/sequence&gt;
		 *     &lt;/restriction&gt;
		 *   &lt;/complexContent&gt;
		 * &lt;/complexType&gt;
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "picture" })
		public static class Pictures {

			// Each entry is a plain string kept in document order. Its content is not checked
			// here.
			@XmlElement(required = true)
			protected List<String> picture;

			/**
			 * Gets the value of the picture property.
			 * <p>
			 * This accessor method returns a reference to the live list, not a
			 * snapshot. Therefore any modification you make to the returned
			 * list will be present inside the JAXB object. This is why there is
			 * not a <CODE>set</CODE> method for the picture property.
			 * <p>
			 * For example, to add a new item, do as follows:
			 * 
			 * <pre>
			 * getPicture().add(newItem);
			 * </pre>
			 * 
			 * <p>
			 * Objects of the following type(s) are allowed in the list
			 * {@link String }
			 * 
			 * 
			 */
			public List<String> getPicture() {
				// Same lazy rule as pictureConfig: the result is never null and is empty when
				// there are no picture elements.
				if (picture == null) {
					picture = new ArrayList<String>();
				}
				return this.picture;
			}

		}

	}

}
